package com.portal.pfc.util.nestedjars;

import java.io.IOException;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.jar.Manifest;

/**
 * Holds a resource's bytes, URLs and manifest exactly as passed in; nothing is checked, so any of
 * them may be null.
 */
final class NestedResource {
	/**
	 * Instantiate NestedResource giving the corresponding byte array to its
	 * contents, the corresponding URL and the manifest.
	 */
	NestedResource(String name, byte[] content, URL url, Manifest manifest, URL archiveUrl, Certificate[] certs) {
		super();
		this.content = content;
		this.url = url;
		this.manifest = manifest;
		this.archiveUrl = archiveUrl;
	}

	/**
	 * These null initializers run after super() and before the constructor body, so the arguments
	 * always win.
	 */
	private byte[] content = null;

	private URL url = null;
	
	private URL archiveUrl = null;

	private Manifest manifest = null;

	/**
	 * Get the URL of this resource
	 */
	public final URL getUrl() {
		return url;
	}
	
	/**
	 * Returns the URL for that archive the resource is in.
	 * @return URL for that archive the resource is in.
	 */
	public final URL getArchiveUrl() {
		return archiveUrl;
	}

	/**
	 * Bytes representing the contents of a resource. If the resource is a class
	 * file, it is well formed byte stream.
	 */
	public final byte[] getContent() throws IOException {
		// Returns the stored array itself, so a caller's changes are seen by every later caller.
		return content;
	}

	/**
	 * Get the Manifest of this resource, if it is available.
	 */
	public final Manifest getManifest() throws IOException {
		return manifest;
	}
}
