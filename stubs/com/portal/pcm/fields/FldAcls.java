// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldAcls, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldAcls extends ArrayField {

	public FldAcls() { super(132, 9); }

	public static synchronized FldAcls getInst() {
		if( me == null ) me = new FldAcls();
		return me;
	}
	private static FldAcls me;
}
