/*
 * Maps the nestedjar URL protocol to a new NestedJarURLStreamHandler on each call.
 */
package com.portal.pfc.util.nestedjars;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class PortalURLStreamHandlerFactory implements URLStreamHandlerFactory {
	@Override
	public URLStreamHandler createURLStreamHandler(String protocol) {
		URLStreamHandler handler = null;
		if (protocol.equals("nestedjar")) {
			handler = new NestedJarURLStreamHandler();
		}
		// Null for other protocols, so the JVM falls back to its built-in handlers.
		return handler;
	}
}
