// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldFieldName, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldFieldName extends StrField {

	public FldFieldName() { super(111, 5); }

	public static synchronized FldFieldName getInst() {
		if( me == null ) me = new FldFieldName();
		return me;
	}
	private static FldFieldName me;
}
