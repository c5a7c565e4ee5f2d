// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldSeqStart, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldSeqStart extends IntField {

	public FldSeqStart() { super(155, 1); }

	public static synchronized FldSeqStart getInst() {
		if( me == null ) me = new FldSeqStart();
		return me;
	}
	private static FldSeqStart me;
}
