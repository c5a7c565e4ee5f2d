// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldCountry, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldCountry extends StrField {

	public FldCountry() { super(129, 5); }

	public static synchronized FldCountry getInst() {
		if( me == null ) me = new FldCountry();
		return me;
	}
	private static FldCountry me;
}
