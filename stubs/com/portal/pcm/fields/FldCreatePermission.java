// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldCreatePermission, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldCreatePermission extends StrField {

	public FldCreatePermission() { super(109, 5); }

	public static synchronized FldCreatePermission getInst() {
		if( me == null ) me = new FldCreatePermission();
		return me;
	}
	private static FldCreatePermission me;
}
