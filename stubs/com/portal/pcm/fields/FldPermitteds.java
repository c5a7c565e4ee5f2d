// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldPermitteds, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldPermitteds extends ArrayField {

	public FldPermitteds() { super(138, 9); }

	public static synchronized FldPermitteds getInst() {
		if( me == null ) me = new FldPermitteds();
		return me;
	}
	private static FldPermitteds me;
}
