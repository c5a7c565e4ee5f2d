package com.portal.pfc.util.nestedjars;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NestedJarClassLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Run in a child JVM whose class path holds outer.jar (which holds inner.jar). */
	public static void main(String[] args) throws Exception {
		ClassLoader cl = NestedJarClassLoader.getNestedJarClassLoader(ClassLoader.getSystemClassLoader());
		Object hello = cl.loadClass("nj.Hello").getDeclaredConstructor().newInstance();
		URL url = cl.getResource("nj/msg.txt");
		InputStream in = url.openStream();
		InputStream in2 = cl.getResourceAsStream("nj/msg.txt");
		System.out.println(hello + "|" + new String(in.readAllBytes(), "UTF-8") + "|"
				+ new String(in2.readAllBytes(), "UTF-8") + "|" + url.getProtocol()
				+ "|" + hello.getClass().getClassLoader().getClass().getSimpleName());
	}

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
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-d", classes.getPath(), new File(src, "Hello.java").getPath()));
		File inner = jar(tmp.newFile("inner.jar"), "nj/Hello.class",
				Files.readAllBytes(new File(classes, "nj/Hello.class").toPath()), "nj/msg.txt", "nested text".getBytes());
		File outer = jar(tmp.newFile("outer.jar"), "lib/inner.jar", Files.readAllBytes(inner.toPath()));
		Process p = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path") + File.pathSeparator + outer.getPath(),
				NestedJarClassLoaderTest.class.getName()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, p.waitFor());
		assertEquals("hello|nested text|nested text|nestedjar|NestedJarClassLoader", out.trim());
	}
}
