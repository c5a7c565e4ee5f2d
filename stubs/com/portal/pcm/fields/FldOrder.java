// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldOrder, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.DecimalField;

public class FldOrder extends DecimalField {

	public FldOrder() { super(147, 14); }

	public static synchronized FldOrder getInst() {
		if( me == null ) me = new FldOrder();
		return me;
	}
	private static FldOrder me;
}
