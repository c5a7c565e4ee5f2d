// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldName, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldName extends StrField {

	public FldName() { super(116, 5); }

	public static synchronized FldName getInst() {
		if( me == null ) me = new FldName();
		return me;
	}
	private static FldName me;
}
