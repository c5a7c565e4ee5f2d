// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldMaximum, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.DecimalField;

public class FldMaximum extends DecimalField {

	public FldMaximum() { super(145, 14); }

	public static synchronized FldMaximum getInst() {
		if( me == null ) me = new FldMaximum();
		return me;
	}
	private static FldMaximum me;
}
