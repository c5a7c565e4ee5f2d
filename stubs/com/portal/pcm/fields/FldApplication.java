// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldApplication, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldApplication extends StrField {

	public FldApplication() { super(107, 5); }

	public static synchronized FldApplication getInst() {
		if( me == null ) me = new FldApplication();
		return me;
	}
	private static FldApplication me;
}
