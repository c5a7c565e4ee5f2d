// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldRole, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldRole extends ArrayField {

	public FldRole() { super(140, 9); }

	public static synchronized FldRole getInst() {
		if( me == null ) me = new FldRole();
		return me;
	}
	private static FldRole me;
}
