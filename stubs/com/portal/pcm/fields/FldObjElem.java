// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldObjElem, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldObjElem extends ArrayField {

	public FldObjElem() { super(137, 9); }

	public static synchronized FldObjElem getInst() {
		if( me == null ) me = new FldObjElem();
		return me;
	}
	private static FldObjElem me;
}
