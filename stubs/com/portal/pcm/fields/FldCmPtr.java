// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldCmPtr, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldCmPtr extends StrField {

	public FldCmPtr() { super(131, 5); }

	public static synchronized FldCmPtr getInst() {
		if( me == null ) me = new FldCmPtr();
		return me;
	}
	private static FldCmPtr me;
}
