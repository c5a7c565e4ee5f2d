// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldFlags, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldFlags extends IntField {

	public FldFlags() { super(153, 1); }

	public static synchronized FldFlags getInst() {
		if( me == null ) me = new FldFlags();
		return me;
	}
	private static FldFlags me;
}
