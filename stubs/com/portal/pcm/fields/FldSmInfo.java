// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldSmInfo, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldSmInfo extends StrField {

	public FldSmInfo() { super(120, 5); }

	public static synchronized FldSmInfo getInst() {
		if( me == null ) me = new FldSmInfo();
		return me;
	}
	private static FldSmInfo me;
}
