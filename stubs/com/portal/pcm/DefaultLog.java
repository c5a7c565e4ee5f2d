// A stand-in for Portal's PCM client API (com.portal.pcm.DefaultLog): static logging to stderr by level
// (2 error, 4 warning, 8 debug). Messages of a level up to the system property infranet.log.level (default 2) are written.
package com.portal.pcm;

public final class DefaultLog
{
	private static final int sLevel = Integer.getInteger("infranet.log.level", 2);

	private DefaultLog() {}

	public static boolean doLog(int level)
	{
		return level <= sLevel;
	}

	public static void log(Object source, int level, String msg)
	{
		if (doLog(level))
			System.err.println("[" + level + "] " + (source instanceof String ? source : source == null ? "" : source.getClass().getName()) + ": " + msg);
	}

	public static void log(Object source, int level, Throwable t)
	{
		log(source, level, String.valueOf(t));
	}

	public static void log(String msg)
	{
		log(null, 2, msg);
	}
}
