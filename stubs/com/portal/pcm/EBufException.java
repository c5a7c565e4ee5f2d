// A stand-in for Portal's PCM client API (com.portal.pcm.EBufException): the checked error of the PCM calls.
// It keeps its error code and message; an opcode's error detail FList, when the server gives one, is getOpcodeFList().
package com.portal.pcm;

import java.util.Date;

public class EBufException extends Exception
{
	private final int mError;
	private FList mOpcodeFList;

	public EBufException(int error, Object source)
	{
		super("error " + error);
		mError = error;
	}

	public EBufException(int location, int error, int errorClass, int field, int recId, int reserved, Object source)
	{
		super("error " + error);
		mError = error;
	}

	public EBufException(int location, int error, int errorClass, int field, int recId, int reserved, String message,
		Object source, int line, int code, Date time, int reserved2, Object field2, Object facility, int opcode)
	{
		super(message);
		mError = error;
	}

	/** The error detail FList of a failed opcode, or null. */
	public FList getOpcodeFList() { return mOpcodeFList; }

	public void setOpcodeFList(FList f) { mOpcodeFList = f; }

	public String toString()
	{
		return getClass().getName() + ": " + getMessage() + " (error " + mError + ")";
	}
}
