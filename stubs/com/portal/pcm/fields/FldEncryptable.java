// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldEncryptable, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldEncryptable extends IntField {

	public FldEncryptable() { super(150, 1); }

	public static synchronized FldEncryptable getInst() {
		if( me == null ) me = new FldEncryptable();
		return me;
	}
	private static FldEncryptable me;
}
