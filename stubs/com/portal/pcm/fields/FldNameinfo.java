// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldNameinfo, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldNameinfo extends ArrayField {

	public FldNameinfo() { super(135, 9); }

	public static synchronized FldNameinfo getInst() {
		if( me == null ) me = new FldNameinfo();
		return me;
	}
	private static FldNameinfo me;
}
