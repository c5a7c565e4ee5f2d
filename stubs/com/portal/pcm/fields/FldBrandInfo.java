// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldBrandInfo, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.SubStructField;

public class FldBrandInfo extends SubStructField {

	public FldBrandInfo() { super(144, 10); }

	public static synchronized FldBrandInfo getInst() {
		if( me == null ) me = new FldBrandInfo();
		return me;
	}
	private static FldBrandInfo me;
}
