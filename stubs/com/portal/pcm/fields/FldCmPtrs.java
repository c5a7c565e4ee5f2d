// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldCmPtrs, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldCmPtrs extends ArrayField {

	public FldCmPtrs() { super(142, 9); }

	public static synchronized FldCmPtrs getInst() {
		if( me == null ) me = new FldCmPtrs();
		return me;
	}
	private static FldCmPtrs me;
}
