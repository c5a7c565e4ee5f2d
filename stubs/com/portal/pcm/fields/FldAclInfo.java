// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldAclInfo, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.SubStructField;

public class FldAclInfo extends SubStructField {

	public FldAclInfo() { super(143, 10); }

	public static synchronized FldAclInfo getInst() {
		if( me == null ) me = new FldAclInfo();
		return me;
	}
	private static FldAclInfo me;
}
