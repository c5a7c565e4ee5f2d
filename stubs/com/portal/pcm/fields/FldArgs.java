// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldArgs, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldArgs extends ArrayField {

	public FldArgs() { super(133, 9); }

	public static synchronized FldArgs getInst() {
		if( me == null ) me = new FldArgs();
		return me;
	}
	private static FldArgs me;
}
