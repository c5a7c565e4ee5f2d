// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldResults, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldResults extends ArrayField {

	public FldResults() { super(139, 9); }

	public static synchronized FldResults getInst() {
		if( me == null ) me = new FldResults();
		return me;
	}
	private static FldResults me;
}
