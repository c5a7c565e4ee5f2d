// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldAccountType, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.EnumField;

public class FldAccountType extends EnumField {

	public FldAccountType() { super(157, 3); }

	public static synchronized FldAccountType getInst() {
		if( me == null ) me = new FldAccountType();
		return me;
	}
	private static FldAccountType me;
}
