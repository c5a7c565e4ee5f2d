// A stand-in for Portal's PCM field class com.portal.pcm.fields.FldPartitionMode, in the shape DDField.generateJavaFldFile writes.
package com.portal.pcm.fields;

import com.portal.pcm.StrField;

public class FldPartitionMode extends StrField {

	public FldPartitionMode() { super(117, 5); }

	public static synchronized FldPartitionMode getInst() {
		if( me == null ) me = new FldPartitionMode();
		return me;
	}
	private static FldPartitionMode me;
}
