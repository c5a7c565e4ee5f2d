// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldWriteAccess, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldWriteAccess extends StrField {

	public FldWriteAccess() { super(1904, 5); }

	public static synchronized FldWriteAccess getInst() {
		if( me == null ) me = new FldWriteAccess();
		return me;
	}
	private static FldWriteAccess me;
}
