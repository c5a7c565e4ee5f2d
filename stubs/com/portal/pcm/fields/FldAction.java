// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldAction, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldAction extends StrField {

	public FldAction() { super(106, 5); }

	public static synchronized FldAction getInst() {
		if( me == null ) me = new FldAction();
		return me;
	}
	private static FldAction me;
}
