// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldAccountNo, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldAccountNo extends StrField {

	public FldAccountNo() { super(105, 5); }

	public static synchronized FldAccountNo getInst() {
		if( me == null ) me = new FldAccountNo();
		return me;
	}
	private static FldAccountNo me;
}
