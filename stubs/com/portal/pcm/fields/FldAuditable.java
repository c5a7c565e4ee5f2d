// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldAuditable, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldAuditable extends IntField {

	public FldAuditable() { super(148, 1); }

	public static synchronized FldAuditable getInst() {
		if( me == null ) me = new FldAuditable();
		return me;
	}
	private static FldAuditable me;
}
