// A stand-in for Portal's PCM client API (com.portal.pcm.ErrorLog): the log PortalContext.getDefaultLog() hands out;
// it writes through DefaultLog.
package com.portal.pcm;

public class ErrorLog
{
	public void log(Object source, int level, String msg)
	{
		DefaultLog.log(source, level, msg);
	}
}
