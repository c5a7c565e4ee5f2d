// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldSslWallet, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldSslWallet extends StrField {

	public FldSslWallet() { super(123, 5); }

	public static synchronized FldSslWallet getInst() {
		if( me == null ) me = new FldSslWallet();
		return me;
	}
	private static FldSslWallet me;
}
