// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldModPermission, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldModPermission extends StrField {

	public FldModPermission() { super(115, 5); }

	public static synchronized FldModPermission getInst() {
		if( me == null ) me = new FldModPermission();
		return me;
	}
	private static FldModPermission me;
}
