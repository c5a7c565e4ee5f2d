// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldAccountObj, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldAccountObj extends PoidField {

	public FldAccountObj() { super(40, 7); }

	public static synchronized FldAccountObj getInst() {
		if( me == null ) me = new FldAccountObj();
		return me;
	}
	private static FldAccountObj me;
}
