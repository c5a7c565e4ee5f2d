// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldPasswdClear, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldPasswdClear extends StrField {

	public FldPasswdClear() { super(118, 5); }

	public static synchronized FldPasswdClear getInst() {
		if( me == null ) me = new FldPasswdClear();
		return me;
	}
	private static FldPasswdClear me;
}
