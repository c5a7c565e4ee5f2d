// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldState, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldState extends StrField {

	public FldState() { super(127, 5); }

	public static synchronized FldState getInst() {
		if( me == null ) me = new FldState();
		return me;
	}
	private static FldState me;
}
