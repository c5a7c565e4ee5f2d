// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldSslCipher, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldSslCipher extends StrField {

	public FldSslCipher() { super(122, 5); }

	public static synchronized FldSslCipher getInst() {
		if( me == null ) me = new FldSslCipher();
		return me;
	}
	private static FldSslCipher me;
}
