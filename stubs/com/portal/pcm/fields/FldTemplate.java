// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldTemplate, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldTemplate extends StrField {

	public FldTemplate() { super(124, 5); }

	public static synchronized FldTemplate getInst() {
		if( me == null ) me = new FldTemplate();
		return me;
	}
	private static FldTemplate me;
}
