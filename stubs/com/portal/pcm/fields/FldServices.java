// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldServices, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldServices extends ArrayField {

	public FldServices() { super(141, 9); }

	public static synchronized FldServices getInst() {
		if( me == null ) me = new FldServices();
		return me;
	}
	private static FldServices me;
}
