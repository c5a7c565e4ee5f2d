// A stand-in for Portal's PCM client API (com.portal.pcm.DeterminateException): an EBufException whose cause is known
// (the connection pool throws it).
package com.portal.pcm;

import java.util.Date;

public class DeterminateException extends EBufException
{
	public DeterminateException(int location, int error, int errorClass, int field, int recId, int reserved, String message,
		Object source, int line, int code, Date time, int reserved2, Object field2, Object facility, int opcode)
	{
		super(location, error, errorClass, field, recId, reserved, message, source, line, code, time, reserved2, field2,
			facility, opcode);
	}
}
