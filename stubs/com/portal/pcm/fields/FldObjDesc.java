// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldObjDesc, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.ArrayField;

public class FldObjDesc extends ArrayField {

	public FldObjDesc() { super(136, 9); }

	public static synchronized FldObjDesc getInst() {
		if( me == null ) me = new FldObjDesc();
		return me;
	}
	private static FldObjDesc me;
}
