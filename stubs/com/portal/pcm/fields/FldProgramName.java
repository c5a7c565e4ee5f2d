// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldProgramName, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldProgramName extends StrField {

	public FldProgramName() { super(119, 5); }

	public static synchronized FldProgramName getInst() {
		if( me == null ) me = new FldProgramName();
		return me;
	}
	private static FldProgramName me;
}
