// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldLabel, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldLabel extends StrField {

	public FldLabel() { super(113, 5); }

	public static synchronized FldLabel getInst() {
		if( me == null ) me = new FldLabel();
		return me;
	}
	private static FldLabel me;
}
