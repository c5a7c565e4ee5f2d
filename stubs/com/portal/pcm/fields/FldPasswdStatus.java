// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldPasswdStatus, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.EnumField;

public class FldPasswdStatus extends EnumField {

	public FldPasswdStatus() { super(158, 3); }

	public static synchronized FldPasswdStatus getInst() {
		if( me == null ) me = new FldPasswdStatus();
		return me;
	}
	private static FldPasswdStatus me;
}
