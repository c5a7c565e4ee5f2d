// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldCreatedT, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.TStampField;

public class FldCreatedT extends TStampField {

	public FldCreatedT() { super(19, 8); }

	public static synchronized FldCreatedT getInst() {
		if( me == null ) me = new FldCreatedT();
		return me;
	}
	private static FldCreatedT me;
}
