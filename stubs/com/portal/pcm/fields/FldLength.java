// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldLength, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldLength extends IntField {

	public FldLength() { super(154, 1); }

	public static synchronized FldLength getInst() {
		if( me == null ) me = new FldLength();
		return me;
	}
	private static FldLength me;
}
