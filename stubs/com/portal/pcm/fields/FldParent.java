// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldParent, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.PoidField;

public class FldParent extends PoidField {

	public FldParent() { super(103, 7); }

	public static synchronized FldParent getInst() {
		if( me == null ) me = new FldParent();
		return me;
	}
	private static FldParent me;
}
