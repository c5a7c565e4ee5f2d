// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldLastName, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldLastName extends StrField {

	public FldLastName() { super(114, 5); }

	public static synchronized FldLastName getInst() {
		if( me == null ) me = new FldLastName();
		return me;
	}
	private static FldLastName me;
}
