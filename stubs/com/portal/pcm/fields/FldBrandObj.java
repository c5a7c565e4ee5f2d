// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldBrandObj, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldBrandObj extends PoidField {

	public FldBrandObj() { super(101, 7); }

	public static synchronized FldBrandObj getInst() {
		if( me == null ) me = new FldBrandObj();
		return me;
	}
	private static FldBrandObj me;
}
