// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldReadAccess, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldReadAccess extends StrField {

	public FldReadAccess() { super(1903, 5); }

	public static synchronized FldReadAccess getInst() {
		if( me == null ) me = new FldReadAccess();
		return me;
	}
	private static FldReadAccess me;
}
