// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldCompany, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldCompany extends StrField {

	public FldCompany() { super(108, 5); }

	public static synchronized FldCompany getInst() {
		if( me == null ) me = new FldCompany();
		return me;
	}
	private static FldCompany me;
}
