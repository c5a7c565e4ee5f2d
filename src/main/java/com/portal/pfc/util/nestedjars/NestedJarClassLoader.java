package com.portal.pfc.util.nestedjars;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AllPermission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipException;

import javax.jnlp.BasicService;
import javax.jnlp.DownloadService2;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

public class NestedJarClassLoader extends URLClassLoader {

	private static List sNestedJars;
	private static URL[] sURLs;
	private static final String JAR_SEP = "!/";
	private static final int EIGHT_K = 8196;
	private static boolean sRunningUnderWebStart;
	private static Logger mLogger = Logger
			.getLogger("com.portal.pfc.util.nestedjars");

	static {
		URL.setURLStreamHandlerFactory(new PortalURLStreamHandlerFactory());
		// The hook closes each extracted copy before deleting it, so the delete can succeed where
		// open files cannot be removed.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				if (sNestedJars != null) {
					Iterator i = sNestedJars.iterator();
					while (i.hasNext()) {
						JarInfo jarinfo = (JarInfo) i.next();
						JarFile jarfile = jarinfo.mNestedJarFile;
						// Nested jars that were never extracted have no temporary file
						if (jarfile == null) {
							continue;
						}
						try {
							jarfile.close();
							new File(jarfile.getName()).delete();
						} catch (IOException ex) {
							mLogger
									.log(Level.WARNING,
											"couldn't close and delete temporary jar file "
													+ jarfile, ex);
						}
					}
				}
			}
		});
	}

	public static ClassLoader getNestedJarClassLoader(ClassLoader extcl)
			throws IOException {
		// getJarURLs runs first because it fills sURLs and sets the Web Start flag, and
		// getNestedJars and NestedJarURLConnection both depend on these.
		return new NestedJarClassLoader(getJarURLs(), extcl);
	}

	public static boolean isRunningUnderWebStart() {
		return sRunningUnderWebStart;
	}

	private NestedJarClassLoader(URL[] urls) {
		this(urls, null);
	}

	NestedJarClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	/**
	 * Finds the class with the specified name. The class name is converted
	 * into a classfile name which is looked up in the nested jars. A
	 * ClassNotFoundException is thrown if the classfile is not found. If the
	 * package of the class is not yet defined, it is defined, using the
	 * manifest of the nested jar if there is one. The class is then defined
	 * from the bytes of the classfile.
	 */
	protected Class findClass(String name) throws ClassNotFoundException {
		Class c = null;
		// For example, "com.portal.id.APITrace" becomes "com/portal/id/APITrace.class".
		String path = name.replace('.', '/').concat(".class");
		NestedResource res = getAsResource(path);
		if (res == null) {
			throw new ClassNotFoundException();
		} else {
			String pkgName = getPackageName(name);
			Package pkg = getPackage(pkgName);
			try {
				// getPackage also asks the parent loaders, and a package is defined only if none
				// of them knows it yet.
				if (pkg == null) {
					Manifest man = res.getManifest();
					if (man != null) {
						definePackage(pkgName, man, res.getArchiveUrl());
					} else {
						definePackage(pkgName, null, null, null, null, null,
								null, null);
					}
				}
				byte[] b = res.getContent();
				c = defineClass(name, b, 0, b.length);
			} catch (IOException ioex) {
				// A read failure is reported the same way as a missing class.
				c = null;
			}
		}
		if (c == null) {
			throw new ClassNotFoundException();
		}
		return c;
	}

	private List getNestedJars() throws IOException {
		if (sNestedJars == null) {
			sNestedJars = new ArrayList();
			URL[] urls = sURLs;
			for (int i = 0; i < urls.length; i++) {
				URL url = urls[i];
				String outerURLName = url.toString();
				if (endsWithDotJar(outerURLName) && !ignoreJar(outerURLName)) {
					JarFile jarfile = null;
					try {
						if (isRunningUnderWebStart()) {
							// Under Web Start the URL points to a cached remote resource, not a
							// local path, so the jar is opened through a "jar:" connection.
							URL jarsUrl = new URL(url, "jar:" + url + JAR_SEP);
							JarURLConnection conn = (JarURLConnection) jarsUrl.openConnection();
							jarfile = conn.getJarFile();
						} else {
							jarfile = new JarFile(url.getFile());
						}
					} catch (FileNotFoundException fnfex) {
						mLogger
								.log(
										Level.WARNING,
										"jar file '"
												+ jarfile
												+ "' specified to be in the classpath is not available: ",
										fnfex);
						continue;
					} catch (ZipException ze) {
						// Entries that are not valid zip files are skipped silently.
						continue;
					}
					// The outer JarFile stays open, because every JarInfo keeps it to extract its
					// nested jar later.
					Enumeration entriesEnum = jarfile.entries();
					while (entriesEnum.hasMoreElements()) {
						JarEntry jarentry = (JarEntry) entriesEnum
								.nextElement();
						String jarName = jarentry.getName();
						if (endsWithDotJar(jarName)) {
							StringBuffer jarurl = new StringBuffer(
									"nestedjar://");
							jarurl.append(url.toString());
							jarurl.append(JAR_SEP);
							jarurl.append(jarentry.getName());
							jarurl.append(JAR_SEP);
							URL jarUrl = new URL(jarurl.toString());
							JarInfo jarinfo = new JarInfo(jarfile, jarentry,
									jarUrl);
							sNestedJars.add(jarinfo);
						}
					}
				}
			}
		}
		return sNestedJars;
	}

	private boolean ignoreJar(String jarname) {
		return (jarname.endsWith("pcmext.jar")
				|| jarname.endsWith("pcm.jar") || jarname.endsWith("pjf.jar"));
	}

	private class JarInfo {
		JarFile mOuterJarFile;
		JarEntry mJarEntry;
		URL mJarUrl;
		JarFile mNestedJarFile;

		public JarInfo(JarFile outerJarFile, JarEntry jarEntry, URL url) {
			mOuterJarFile = outerJarFile;
			mJarEntry = jarEntry;
			mJarUrl = url;
		}

	}

	/**
	 * Nested jars are searched in classpath order and the first one holding the name wins. Each
	 * nested jar is copied to a temporary file the first time a search reaches it. Any IOException
	 * ends the search and returns null, the same as "not found".
	 */
	private NestedResource getAsResource(String name) {
		NestedResource res = null;
		try {
			getNestedJars();
			Iterator i = getNestedJars().iterator();
			while (i.hasNext()) {
				JarInfo jarinfo = (JarInfo) i.next();
				if (jarinfo.mNestedJarFile == null) {
					// Extract the nested jar into a temporary file
					JarEntry je = jarinfo.mJarEntry;
					InputStream is = new BufferedInputStream(
							jarinfo.mOuterJarFile.getInputStream(je), EIGHT_K);
					// The "TMP_" prefix meets createTempFile's rule that a prefix has at least
					// three characters.
					File tmpFile = File.createTempFile("TMP_" + je.getName(),
							"tmp");
					OutputStream fos = new BufferedOutputStream(
							new FileOutputStream(tmpFile), EIGHT_K);
					byte[] buf = new byte[EIGHT_K];
					int len;
					while ((len = is.read(buf)) > 0) {
						fos.write(buf, 0, len);
					}
					is.close();
					fos.close();
					jarinfo.mNestedJarFile = new JarFile(tmpFile);
				}
				JarEntry resEntry = jarinfo.mNestedJarFile.getJarEntry(name);
				if (resEntry == null) {
					continue;
				}
				InputStream resIS = new BufferedInputStream(
						jarinfo.mNestedJarFile.getInputStream(resEntry), 1024);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] resbuf = new byte[1024];
				int reslen;
				while ((reslen = resIS.read(resbuf)) > 0) {
					baos.write(resbuf, 0, reslen);
				}
				resIS.close();
				URL entryUrl = new URL(jarinfo.mJarUrl + name);
				// The code source is the outer jar, not the temporary copy.
				URL codesource = new URL("file://"
						+ jarinfo.mOuterJarFile.getName());
				res = new NestedResource(name, baos.toByteArray(), entryUrl,
						jarinfo.mNestedJarFile.getManifest(), codesource,
						resEntry.getCertificates());
				break;
			}
		} catch (IOException ex) {
		}
		return res;
	}

	public URL findResource(String name) {
		NestedResource res = null;
		// Jar entry names never start with "/", so a leading one is dropped.
		if (name.startsWith("/")) {
			res = getAsResource(name.substring(1));
		} else {
			res = getAsResource(name);
		}
		URL url = null;
		if (res != null) {
			url = res.getUrl();
		}
		return url;
	}

	/**
	 * The parent lookup is used only when no nested jar holds the name; a read failure returns
	 * null with no fallback.
	 */
	public InputStream getResourceAsStream(String name) {
		if (name.startsWith("/")) name = name.substring(1);
		NestedResource res = getAsResource(name);
		InputStream is = null;
		if (res != null) {
			try {
				is = new ByteArrayInputStream(res.getContent());
			} catch (IOException ioex) {
				res = null;
			}
		} else {
			is = super.getResourceAsStream(name);
		}
		return is;
	}

	/**
	 * Returns the urls to add to the URLClassloader.
	 *
	 * Under Web Start these are the cached resources of the code base,
	 * otherwise the file URL's of all of the elements on the classpath.
	 *
	 * @Returns an array of URL's
	 */
	@SuppressWarnings({"rawtypes", "unchecked", "null"})
	private static URL[] getJarURLs()
	{
		// The URLs and the Web Start flag are computed on the first call only; later calls return
		// the cached array unchanged.
		if(sURLs != null)
		{
			return sURLs;
		}
		try
		{
			// This probes for JNLP by reflection, so no JNLP class is needed when running
			// standalone. Any exception, whether from a missing class or a failing lookup, counts
			// as standalone.
			Class smClass = Class.forName("javax.jnlp.ServiceManager");
			Class[] parameterTypes = new Class[1];
			parameterTypes[0] = String.class;
			Method method = smClass.getMethod("lookup", parameterTypes);
			Object[] argumentList = new Object[1];
			argumentList[0] = "javax.jnlp.BasicService";
			method.invoke(null,argumentList);
			sRunningUnderWebStart = true;
		}
		catch(Exception e)
		{
			//if anything goes wrong, assume we aren't running under web start
			sRunningUnderWebStart = false;
		}
		if(isRunningUnderWebStart())
		{
			mLogger.config("Running in WebStart");

			// If we are running under Web Start, the security for the classes
			// of this loader must be changed to ALLOW_ALL; all other code keeps
			// the permissions of the Web Start policy
			final Policy webStartPolicy = Policy.getPolicy();
			// The replacement policy is JVM-wide. Protection domains whose loader is a
			// NestedJarClassLoader get AllPermission; every other domain is answered by the policy
			// that was in place before, and refresh does nothing.
			Policy.setPolicy(new Policy() {
				public PermissionCollection getPermissions(ProtectionDomain domain) {
					if (!(domain.getClassLoader() instanceof NestedJarClassLoader)) {
						return webStartPolicy.getPermissions(domain);
					}
					Permissions perms = new Permissions();
					perms.add(new AllPermission());
					return(perms);
				}
				public void refresh() {}
			} );
			try {
				BasicService bs = (BasicService)ServiceManager.lookup("javax.jnlp.BasicService");
				DownloadService2 service = (DownloadService2)ServiceManager.lookup("javax.jnlp.DownloadService2");
				// The spec matches every cached JAR whose URL starts with the code base.
				DownloadService2.ResourceSpec spec =
					new DownloadService2.ResourceSpec(
						bs.getCodeBase().toString()+".*", null, DownloadService2.JAR);
				DownloadService2.ResourceSpec[] results = service.getCachedResources(spec);
				sURLs = new URL[results.length];
				for(int i = 0;i<results.length;i++) {
					DownloadService2.ResourceSpec result = results[i];
					sURLs[i] = new URL(result.getUrl());
				}
			} catch(IOException ex) {
				mLogger.severe(ex.getMessage());
			} catch(UnavailableServiceException ex) {
				mLogger.severe(ex.getMessage());
			}
		}
		else
		{
			mLogger.config(">> Running Standalone");
			String s = System.getProperty("java.class.path");
			File[] path = (s == null ? new File[0] : getClassPath(s));
			sURLs = (s == null ? new URL[0] : pathToURLs(path));
		}
		return sURLs;
	}

	/**
	 * Returns the classpath as an array of <code>File</code> objects.
	 *
	 * The classpath is broken up into its constituite elements and an array of
	 * these elements is returned. The element order is preserved and the zeroth
	 * element in the array is the head of the classpath.
	 *
	 * @param cp
	 *            Classpath to be broken up into an array.
	 * @Returns an array of <code>File</code> objects, one per classpath
	 *          element.
	 */
	private static File[] getClassPath(String cp)
	{
		File[] path;
		if (cp != null)
		{
			// For example, ":a.jar::b" on a ":" system gives maxCount 4 and the elements ".",
			// "a.jar", ".", "b". An empty element means the current directory.
			int count = 0, maxCount = 1;
			int pos = 0, lastPos = 0;
			// Count the number of separators first
			while ((pos = cp.indexOf(File.pathSeparator, lastPos)) != -1)
			{
				maxCount++;
				lastPos = pos + 1;
			}
			path = new File[maxCount];
			pos = lastPos = 0;
			// Now scan for each path component.
			while ((pos = cp.indexOf(File.pathSeparator, lastPos)) != -1)
			{
				if (pos - lastPos > 0)
				{
					path[count++] = new File(cp.substring(lastPos, pos));
				}
				else
				{
					path[count++] = new File(".");
				}
				lastPos = pos + 1;
			}
			// And add the last path component.
			if (lastPos < cp.length())
			{
				path[count++] = new File(cp.substring(lastPos));
			}
			else
			{
				path[count++] = new File(".");
			}
			// Compact the path array if fewer elements were filled in.
			if (count != maxCount)
			{
				File[] tmp = new File[count];
				System.arraycopy(path, 0, tmp, 0, count);
				path = tmp;
			}
		}
		else
		{
			path = new File[0];
		}
		return path;
	}

	/**
	 * Convert a path to a corresponding URL.
	 *
	 * @param path
	 *            Path to be converted
	 * @Returns an array of <code>URL</code> objects which contain file URL's for
	 *          each <code>File</code> object in the passed array.
	 */
	private static URL[] pathToURLs(File[] path)
	{
		URL[] urls = new URL[path.length];
		for (int i = 0; i < path.length; i++)
			urls[i] = getFileURL(path[i]);
		return urls;
	}

	/**
	 * Replaces every escaped space (%20) in the name with a space.
	 *
	 * @param name
	 *            name to unescape
	 * @Returns name with the spaces restored
	 */
	private static String getURLName(String name) {
		String pattern = "%20";
		if (name.contains(pattern)) {
			name = name.replaceAll(pattern, " ");
			return name;
		}
		return name;

	}
	/**
	 * Returns the file url corresponding to the given <code>File</code>
	 * object.
	 *
	 * @param file
	 *            File
	 * @Returns and <code>URL</code> corresponding to the file
	 */
	static URL getFileURL(File file)
	{
		try
		{
			// If canonicalization fails, the path is kept as given.
			file = file.getCanonicalFile();
		}
		catch (IOException e)
		{ }
		try
		{
			return file.toURL();
		}
		catch (MalformedURLException e)
		{
			throw new InternalError();
		}
	}

	/**
	 * Returns the package name for the given class name
	 */
	private String getPackageName(String name) {
		// A name without a dot belongs to the default package "".
		int i = name.lastIndexOf('.');
		String pkgName = "";
		if (i != -1) {
			pkgName = name.substring(0, i);
		}
		return pkgName;
	}

	private boolean endsWithDotJar(String s) {
		return s.endsWith(".jar");
	}

}
