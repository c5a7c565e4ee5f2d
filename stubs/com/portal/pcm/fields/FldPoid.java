// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldPoid, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldPoid extends PoidField {

	public FldPoid() { super(16, 7); }

	public static synchronized FldPoid getInst() {
		if( me == null ) me = new FldPoid();
		return me;
	}
	private static FldPoid me;
}
