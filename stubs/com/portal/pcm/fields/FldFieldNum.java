// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldFieldNum, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldFieldNum extends IntField {

	public FldFieldNum() { super(151, 1); }

	public static synchronized FldFieldNum getInst() {
		if( me == null ) me = new FldFieldNum();
		return me;
	}
	private static FldFieldNum me;
}
