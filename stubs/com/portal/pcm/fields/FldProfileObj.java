// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldProfileObj, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldProfileObj extends PoidField {

	public FldProfileObj() { super(104, 7); }

	public static synchronized FldProfileObj getInst() {
		if( me == null ) me = new FldProfileObj();
		return me;
	}
	private static FldProfileObj me;
}
