// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldFieldType, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldFieldType extends IntField {

	public FldFieldType() { super(152, 1); }

	public static synchronized FldFieldType getInst() {
		if( me == null ) me = new FldFieldType();
		return me;
	}
	private static FldFieldType me;
}
