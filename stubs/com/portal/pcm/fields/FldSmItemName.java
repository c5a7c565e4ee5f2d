// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldSmItemName, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldSmItemName extends StrField {

	public FldSmItemName() { super(121, 5); }

	public static synchronized FldSmItemName getInst() {
		if( me == null ) me = new FldSmItemName();
		return me;
	}
	private static FldSmItemName me;
}
