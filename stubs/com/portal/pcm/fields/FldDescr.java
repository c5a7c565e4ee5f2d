// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldDescr, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldDescr extends StrField {

	public FldDescr() { super(110, 5); }

	public static synchronized FldDescr getInst() {
		if( me == null ) me = new FldDescr();
		return me;
	}
	private static FldDescr me;
}
