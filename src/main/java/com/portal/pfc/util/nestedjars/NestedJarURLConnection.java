/*
 * Serves a resource read from a jar stored inside another jar. The constructor splits the URL into
 * outer jar, nested jar entry and resource path. connect() opens the outer jar and streams the
 * nested entry through a JarInputStream. getInputStream() scans that stream once to find the
 * resource, copies its bytes into memory and closes the jars. Later calls and getContentType()
 * reuse those buffered bytes.
 */
package com.portal.pfc.util.nestedjars;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

public class NestedJarURLConnection extends URLConnection {

	private String mToplevelJar;
	private String mNestedJar;
	private String mResource;
	/**
	 * Forward-only stream over the nested jar; once an entry is passed it cannot be revisited,
	 * which is why the found bytes are cached.
	 */
	private JarInputStream mJis;
	private JarFile mOuterJar;
	private String mContentType;
	private ByteArrayInputStream mBAIS;
	private static final String JAR_SEP = "!/";

	public NestedJarURLConnection(URL url) {
		super(url);
		parseURL();
	}

	/*  "nestedjar:///opt/app/lib/outer.jar!/pcm.jar!/com/portal/id/APITrace.class"
	    would be stripped into:
	    mToplevelJar = "/opt/app/lib/outer.jar"
	    mNestedJar = "pcm.jar"
	    mResource = "com/portal/id/APITrace.class"

	    Under Web Start the whole URL string is parsed, so mToplevelJar
	    keeps the "nestedjar://" prefix.
	 */

	private void parseURL() {
		String src;
		if (NestedJarClassLoader.isRunningUnderWebStart()) {
			src = url.toString();
		} else {
			src = url.getFile();
		}
		// With fewer than two separators the indices are equal, so the fields stay null and
		// connect() throws. Example: "/a.jar!/b.jar!/c/D.class" gives first 6 and last 13, so the
		// nested jar is "b.jar" and the resource is "c/D.class".
		int lastJarSep = src.lastIndexOf(JAR_SEP);
		int firstJarSep = src.indexOf(JAR_SEP);
		if (lastJarSep == firstJarSep) {
			System.out.println("Not a valid 'nestedjar://' URL");
			return;
		}
		mToplevelJar = src.substring(0, firstJarSep);
		mNestedJar = src.substring(firstJarSep + 2, lastJarSep);
		mResource = src.substring(lastJarSep + 2);
	}

	public void connect() throws IOException {
		if (connected) {
			return;
		}
		if (mToplevelJar == null || mNestedJar == null || mNestedJar == null) {
			throw new IOException("Invalid nestedjar:// URL specified: " + url);
		}
		JarFile outerJar = null;
		if (NestedJarClassLoader.isRunningUnderWebStart()) {
			// Under Web Start the outer jar is opened through a jar: URL connection
			if (mToplevelJar.startsWith("nestedjar://")) {
				String jarfile = mToplevelJar.replace("nestedjar://", "");
				jarfile = "jar:" + jarfile;
				if (jarfile.endsWith(".jar")) {
					jarfile = jarfile + JAR_SEP;
				}
				URL jarsUrl = new URL(jarfile);
				JarURLConnection conn = (JarURLConnection) jarsUrl
						.openConnection();
				outerJar = conn.getJarFile();
			}
		} else {
			outerJar = mOuterJar = new JarFile(mToplevelJar);
		}
		JarEntry nestedJar = outerJar.getJarEntry(mNestedJar);
		InputStream is = outerJar.getInputStream(nestedJar);
		mJis = new JarInputStream(is);
		connected = true;
	}

	public InputStream getInputStream() throws IOException {
		if (!connected) {
			connect();
		}
		if (mJis == null) {
			throw new IOException("Unable to read resource " + url.toString());
		}
		if (mBAIS != null) {
			// reset() rewinds the cached bytes to the start, so every caller gets the full
			// resource even after an earlier reader consumed it.
			mBAIS.reset();
		} else {
			boolean done = false;
			while (!done) {
				// Entries come back in stored order, so finding the resource means skipping every
				// entry before it.
				JarEntry nestedJarEntry = mJis.getNextJarEntry();
				if (nestedJarEntry == null) {
					closeJars();
					throw new IOException("Unable to read resource " + url.toString());
				}
				if (nestedJarEntry.getName().equals(mResource)) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int len;
					// read() returns only the current entry's data and stops at that entry's end.
					while ((len = mJis.read(buf)) > 0) {
						baos.write(buf, 0, len);
					}
					mBAIS = new ByteArrayInputStream(baos.toByteArray());
					closeJars();
					done = true;
				}
			}
		}
		return mBAIS;
	}

	/* The outer jar opened here is closed; one opened under Web Start is shared and stays open. */
	private void closeJars() throws IOException {
		mJis.close();
		if (mOuterJar != null) {
			mOuterJar.close();
		}
	}

	public String getContentType() {
		if (mContentType == null) {
			if (mResource == null) {
				mContentType = "x-java/jar";
			} else {
				try {
					InputStream in = getInputStream();
					// This works because the buffered stream supports mark and reset. Closing it
					// has no effect, so later getInputStream() calls can still rewind it.
					mContentType = guessContentTypeFromStream(in);
					in.close();
				} catch (IOException e) {
				}
			}

			if (mContentType == null) {
				// Falls back to guessing from the resource path's extension.
				mContentType = guessContentTypeFromName(mResource);
			}
			if (mContentType == null) {
				mContentType = "content/unknown";
			}

		}
		return mContentType;
	}

}
