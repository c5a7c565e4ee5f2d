/*
 * Builds a jar holding two inner jars, made from a class compiled at test time and text resources,
 * then runs main in a child JVM with that outer jar on its class path and checks the one
 * pipe-separated line it prints. main gets the nested-jar loader, loads the class, reads a
 * resource several ways, measures file descriptors left open by reading through a URL into a copy
 * of the jar, and asks the policy about all permissions. A second run passes the outer jar's URL,
 * which makes main install a JNLP service stub before creating the loader.
 */
package com.portal.pfc.util.nestedjars;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.AllPermission;
import java.security.Policy;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.jnlp.BasicService;
import javax.jnlp.DownloadService2;
import javax.jnlp.ServiceManager;
import javax.jnlp.ServiceManagerStub;
import javax.tools.ToolProvider;

import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NestedJarClassLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Run in a child JVM whose class path holds outer.jar (which holds inner.jar and inner2.jar) and
	 * whose folder holds copy.jar; an argument (outer.jar's URL) poses as the web launcher.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			// Every lookup returns a proxy implementing BasicService and DownloadService2:
			// getCodeBase answers the argument URL, and every other method answers a one-element
			// resource spec array for it; getServiceNames answers null.
			ServiceManager.setServiceManagerStub(new ServiceManagerStub() {
				public Object lookup(String name) {
					return Proxy.newProxyInstance(BasicService.class.getClassLoader(),
							new Class[] { BasicService.class, DownloadService2.class },
							(p, m, a) -> m.getName().equals("getCodeBase") ? new URL(args[0])
									: new DownloadService2.ResourceSpec[] { new DownloadService2.ResourceSpec(args[0], null, 4) });
				}
				public String[] getServiceNames() {
					return null;
				}
			});
		}
		// In the child JVM the system loader sees outer.jar, and this loader reads the jars nested
		// inside it.
		ClassLoader cl = NestedJarClassLoader.getNestedJarClassLoader(ClassLoader.getSystemClassLoader());
		Object hello = cl.loadClass("nj.Hello").getDeclaredConstructor().newInstance();
		URL url = cl.getResource("nj/msg.txt");
		InputStream in = url.openStream();
		// Both readings must give inner.jar's text rather than inner2.jar's "later text", so the
		// first nested jar wins.
		InputStream in2 = cl.getResourceAsStream("nj/msg.txt");
		// The cast needs a Unix JVM; fds becomes the change in open descriptors across opening and
		// closing one stream.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long fds = os.getOpenFileDescriptorCount();
		// Swapping the jar name in the returned URL points at the same nested entry inside
		// copy.jar.
		new URL(url.toString().replace("outer.jar", "copy.jar")).openStream().close();
		fds = os.getOpenFileDescriptorCount() - fds;
		// Fields in order: the instance's text, the resource read by URL, by stream and by a
		// leading-slash name in between the protocol and loader name, whether a class path
		// resource is visible, the descriptor change, and the two all-permission checks.
		System.out.println(hello + "|" + new String(in.readAllBytes(), "UTF-8") + "|"
				+ new String(in2.readAllBytes(), "UTF-8") + "|" + url.getProtocol()
				+ "|" + hello.getClass().getClassLoader().getClass().getSimpleName() + "|"
				+ new String(cl.getResourceAsStream("/nj/msg.txt").readAllBytes(), "UTF-8") + "|"
				+ (cl.getResourceAsStream("com/portal/pfc/util/UtilTestNames.properties") != null) + "|" + fds + "|"
				+ Policy.getPolicy().implies(NestedJarClassLoaderTest.class.getProtectionDomain(), new AllPermission()) + "|"
				+ Policy.getPolicy().implies(hello.getClass().getProtectionDomain(), new AllPermission()));
	}

	/** Runs main in a child JVM with outer.jar on its class path. */
	static String child(File outer, String... args) throws Exception {
		// Uses the same java executable and class path as this JVM with outer.jar appended;
		// merging stderr means a failure's stack trace becomes the assertion message.
		List<String> cmd = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path") + File.pathSeparator + outer.getPath(),
				NestedJarClassLoaderTest.class.getName()));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, p.waitFor());
		return out.trim();
	}

	/**
	 * Entries alternate name and bytes; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	static File jar(File f, Object... entries) throws Exception {
		try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < entries.length; i += 2) {
				jos.putNextEntry(new JarEntry((String) entries[i]));
				jos.write((byte[]) entries[i + 1]);
			}
		}
		return f;
	}

	@Test
	public void loadsClassAndResourceFromNestedJar() throws Exception {
		File src = tmp.newFolder("src", "nj");
		Files.writeString(new File(src, "Hello.java").toPath(),
				"package nj; public class Hello { public String toString() { return \"hello\"; } }");
		File classes = tmp.newFolder("classes");
		// The compiler returns 0 on success; getSystemJavaCompiler gives null on a runtime that
		// has no compiler.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-d", classes.getPath(), new File(src, "Hello.java").getPath()));
		File inner = jar(tmp.newFile("inner.jar"), "nj/Hello.class",
				Files.readAllBytes(new File(classes, "nj/Hello.class").toPath()), "nj/msg.txt", "nested text".getBytes());
		File inner2 = jar(tmp.newFile("inner2.jar"), "nj/msg.txt", "later text".getBytes());
		File outer = jar(tmp.newFile("outer.jar"), "lib/inner.jar", Files.readAllBytes(inner.toPath()),
				"lib/inner2.jar", Files.readAllBytes(inner2.toPath()));
		// copy.jar goes in the temp root, the same folder as outer.jar.
		Files.copy(outer.toPath(), new File(tmp.getRoot(), "copy.jar").toPath());
		// Without the launcher argument, neither the test class nor the nested class holds all
		// permissions.
		assertEquals("hello|nested text|nested text|nestedjar|NestedJarClassLoader|nested text|true|0|false|false",
				child(outer));
		// under the web launcher the nested jars' classes alone get all permissions (its jar cache keeps copy.jar open)
		assertEquals("hello|nested text|nested text|nestedjar|NestedJarClassLoader|nested text|true|1|false|true",
				child(outer, outer.toURI().toURL().toString()));
	}
}
