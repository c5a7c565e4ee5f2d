// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldCity, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldCity extends StrField {

	public FldCity() { super(126, 5); }

	public static synchronized FldCity getInst() {
		if( me == null ) me = new FldCity();
		return me;
	}
	private static FldCity me;
}
