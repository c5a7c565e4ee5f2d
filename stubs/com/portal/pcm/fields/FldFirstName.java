// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldFirstName, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldFirstName extends StrField {

	public FldFirstName() { super(112, 5); }

	public static synchronized FldFirstName getInst() {
		if( me == null ) me = new FldFirstName();
		return me;
	}
	private static FldFirstName me;
}
