// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldZip, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldZip extends StrField {

	public FldZip() { super(128, 5); }

	public static synchronized FldZip getInst() {
		if( me == null ) me = new FldZip();
		return me;
	}
	private static FldZip me;
}
