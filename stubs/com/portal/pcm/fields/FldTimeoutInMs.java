// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldTimeoutInMs, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.IntField;

public class FldTimeoutInMs extends IntField {

	public FldTimeoutInMs() { super(156, 1); }

	public static synchronized FldTimeoutInMs getInst() {
		if( me == null ) me = new FldTimeoutInMs();
		return me;
	}
	private static FldTimeoutInMs me;
}
