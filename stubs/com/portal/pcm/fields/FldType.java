// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldType, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.EnumField;

public class FldType extends EnumField {

	public FldType() { super(159, 3); }

	public static synchronized FldType getInst() {
		if( me == null ) me = new FldType();
		return me;
	}
	private static FldType me;
}
