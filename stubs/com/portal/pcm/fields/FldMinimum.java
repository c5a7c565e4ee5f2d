// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldMinimum, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.DecimalField;

public class FldMinimum extends DecimalField {

	public FldMinimum() { super(146, 14); }

	public static synchronized FldMinimum getInst() {
		if( me == null ) me = new FldMinimum();
		return me;
	}
	private static FldMinimum me;
}
