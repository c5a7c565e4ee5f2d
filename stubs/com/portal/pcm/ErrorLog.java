// A stand-in for Portal's PCM client API (com.portal.pcm.ErrorLog): the log PortalContext.getDefaultLog() hands out
// (its callers only keep it).
package com.portal.pcm;

public class ErrorLog
{
}
