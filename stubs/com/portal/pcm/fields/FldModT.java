// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldModT, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.TStampField;

public class FldModT extends TStampField {

	public FldModT() { super(20, 8); }

	public static synchronized FldModT getInst() {
		if( me == null ) me = new FldModT();
		return me;
	}
	private static FldModT me;
}
