// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldAddress, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldAddress extends StrField {

	public FldAddress() { super(125, 5); }

	public static synchronized FldAddress getInst() {
		if( me == null ) me = new FldAddress();
		return me;
	}
	private static FldAddress me;
}
