// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldEnableSsl, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldEnableSsl extends IntField {

	public FldEnableSsl() { super(149, 1); }

	public static synchronized FldEnableSsl getInst() {
		if( me == null ) me = new FldEnableSsl();
		return me;
	}
	private static FldEnableSsl me;
}
