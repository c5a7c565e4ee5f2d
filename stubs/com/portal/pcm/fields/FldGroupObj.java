// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldGroupObj, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldGroupObj extends PoidField {

	public FldGroupObj() { super(102, 7); }

	public static synchronized FldGroupObj getInst() {
		if( me == null ) me = new FldGroupObj();
		return me;
	}
	private static FldGroupObj me;
}
