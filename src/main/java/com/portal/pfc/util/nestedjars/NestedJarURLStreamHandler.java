/*
 * Opens a URL by handing it to a new NestedJarURLConnection, one for each openConnection call.
 */
package com.portal.pfc.util.nestedjars;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Opens nestedjar: URLs through a NestedJarURLConnection.
 */
class NestedJarURLStreamHandler extends URLStreamHandler {
	protected URLConnection openConnection(URL url) {
		return new NestedJarURLConnection(url);
	}
}
