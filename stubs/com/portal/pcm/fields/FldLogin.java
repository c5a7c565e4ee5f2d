// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldLogin, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldLogin extends StrField {

	public FldLogin() { super(130, 5); }

	public static synchronized FldLogin getInst() {
		if( me == null ) me = new FldLogin();
		return me;
	}
	private static FldLogin me;
}
