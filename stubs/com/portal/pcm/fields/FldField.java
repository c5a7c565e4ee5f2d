// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldField, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldField extends ArrayField {

	public FldField() { super(134, 9); }

	public static synchronized FldField getInst() {
		if( me == null ) me = new FldField();
		return me;
	}
	private static FldField me;
}
