/*
 * Checks a DataDictionary loaded through a connected context. It covers class lookup, parent and
 * base classes, sorted field names, field id and name usage, committing a new field and class, and
 * code generation. The first test writes to the server's data, so the class teardown reloads the
 * server's store. The code-generation test writes Java field classes, compiles them, loads them
 * through a class loader on the output directory, and compares each field's type and number with
 * the dictionary's.
 */
package com.portal.pfc.infranet.datadict;

import static org.junit.Assert.*;

import com.portal.pcm.EBufException;
import com.portal.pcm.Field;
import com.portal.pcm.PortalContext;
import com.portal.pcm.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The data dictionary against the server stand-in's dictionary (stubs/infranet-data.txt). */
public class DataDictionaryTest implements IConstants
{
	/**
	 * One connected context, opened once before all tests and shared by them.
	 */
	static PortalContext ctx;

	@BeforeClass public static void connect() throws Exception { ctx = new PortalContext(); ctx.connect(); }

	/**
	 * Reloading drops the field and class the write test committed, so every run starts from the
	 * same dictionary.
	 */
	@AfterClass public static void restoreStore() { StubServer.getInstance().reload(); }

	/**
	 * Linear search by name over the dictionary's indexed fields; returns null when no field has
	 * that name.
	 */
	static DDField field(DataDictionary dd, String name) throws EBufException
	{
		for (int i = 0; i < dd.getSize(); i++)
			if (dd.getName(i).equals(name)) return dd.getDDField(i);
		return null;
	}

	/**
	 * Maps a list of DDClass objects to their names, keeping the list's order.
	 */
	static List<String> names(List classes) throws EBufException
	{
		List<String> l = new ArrayList<String>();
		for (Object c : classes) l.add(((DDClass) c).getName());
		return l;
	}

	@Test public void loadsAnswersAndWritesTheDictionary() throws Exception
	{
		DataDictionary dd = new DataDictionary(ctx);
		List<String> all = names(dd.getAllClasses());
		assertTrue(all.containsAll(Arrays.asList("/account", "/service", "/service/admin_client")));
		assertEquals("/account", dd.getDDClass("/account").getName());
		assertEquals("/service", dd.getParentClass("/service/admin_client").getName());
		assertEquals("/service", dd.getBaseClass("/service/admin_client").getName());
		assertEquals("/account", dd.getBaseClass("/account").getName()); // slip: a top-level class threw
		// Each name must be strictly greater than the one before, so the fields are sorted and no
		// name repeats.
		for (int i = 1; i < dd.getSize(); i++)
			assertTrue(dd.getName(i - 1).compareTo(dd.getName(i)) < 0);
		assertEquals(PIN_FLDT_ARRAY, field(dd, "PIN_FLD_NAMEINFO").getTypeIndex());
		assertEquals(10001, dd.getNextAvailFieldID()); // 10000 and 10002 are taken
		assertTrue(dd.isFieldIDUsed(10002));
		assertFalse(dd.isFieldIDUsed(10001));
		assertTrue(dd.isFieldNameUsed("PIN_FLD_CUSTOM_NOTE"));
		assertFalse(dd.isFieldNameUsed("PIN_FLD_DD_TEST"));

		// Commits a string field under the id just reported free, then a subclass of /account;
		// refresh reloads so the queries below see both.
		dd.commitNewFieldToDD(new DDField(dd, "PIN_FLD_DD_TEST", "a test field", PIN_FLDT_STR, 10001).getFList());
		dd.createNewClass(new DDClass(dd, "/account/dd_test", "Test", "a test class").getFList());
		dd.refresh();
		assertTrue(dd.isFieldNameUsed("PIN_FLD_DD_TEST"));
		// With 10000 to 10002 now taken, the next free id moves to 10003.
		assertEquals(10003, dd.getNextAvailFieldID());
		// getDDClasses lists the class itself followed by its new subclass.
		assertEquals(Arrays.asList("/account", "/account/dd_test"), names(dd.getDDClasses("/account")));

		// Class names without a leading slash are rejected with EBufException, both for lookup and
		// for creation.
		try { dd.getParentClass("account"); fail(); } catch (EBufException e) { }
		try { dd.createNewClass(new DDClass(dd, "dd_test", "Test", "no slash").getFList()); fail(); } catch (EBufException e) { }
	}

	@Test public void fieldsOnlyDictionaryAnswersClassQueries() throws Exception
	{
		// With false, only fields are loaded: field lookups work, but class queries give null and
		// an empty list.
		DataDictionary dd = new DataDictionary(ctx, false);
		assertNotNull(field(dd, "PIN_FLD_POID"));
		assertNull(dd.getDDClass("/account"));
		assertTrue(dd.getDDClasses("/account").isEmpty());
	}

	@Test public void generatesFieldCode() throws Exception
	{
		DataDictionary dd = new DataDictionary(ctx, false);
		File dir = Files.createTempDirectory("ddgen").toFile();
		String[] names = { "PIN_FLD_ACCOUNT_NO", "PIN_FLD_ACCOUNT_TYPE", "PIN_FLD_CREATED_T", "PIN_FLD_MAXIMUM",
			"PIN_FLD_CUSTOM_LEVEL", "PIN_FLD_NAMEINFO", "PIN_FLD_INHERITED_INFO", "PIN_FLD_ACCOUNT_OBJ" };
		// Compiler arguments put the output in the temp directory and put the location that holds
		// Field on the classpath, so the generated classes compile against it.
		List<String> files = new ArrayList<String>(Arrays.asList("-d", dir.getPath(), "-cp",
			new File(Field.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath()));
		for (String n : names)
		{
			field(dd, n).generateJavaFldFile(dir.getPath(), "gen");
			files.add(new File(dir, field(dd, n).getJavaClassName() + ".java").getPath());
		}
		// run returns 0 only when every generated source compiles.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, files.toArray(new String[0])));
		// The loader's parent is the test's loader, so the generated classes share its Field type
		// and the cast below works.
		try (URLClassLoader cl = new URLClassLoader(new java.net.URL[] { dir.toURI().toURL() }, getClass().getClassLoader()))
		{
			for (String n : names)
			{
				// Each generated class exposes a static getInst that returns its Field instance.
				Field f = (Field) cl.loadClass("gen." + field(dd, n).getJavaClassName()).getMethod("getInst").invoke(null);
				assertEquals(field(dd, n).getTypeIndex(), f.getTypeID());
				// getNumber gives a string, so the compiled field number is compared as text.
				assertEquals(field(dd, n).getNumber(), String.valueOf(f.getFieldNumber()));
			}
		}
		// A time-typed field's generated class must extend TimeField.
		DDField time = field(dd, "PIN_FLD_START_TIME");
		time.generateJavaFldFile(dir.getPath(), "gen");
		assertTrue(new String(Files.readAllBytes(new File(dir, time.getJavaClassName() + ".java").toPath())).contains("extends TimeField {"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(out, true);
		field(dd, "PIN_FLD_ACCOUNT_NO").generateCHeaderfileEntry(ps);
		field(dd, "PIN_FLD_CUSTOM_LEVEL").generateJavaPropertiesEntry(ps);
		// Line separators are normalized to \n so the exact comparison holds on any platform.
		assertEquals("#define PIN_FLD_ACCOUNT_NO\t\tPIN_MAKE_FLD(PIN_FLDT_STR, 105)\t\t/* Account number */\n"
			+ "infranet.custom.field.10002=PIN_FLD_CUSTOM_LEVEL\n", out.toString().replace(System.lineSeparator(), "\n"));
	}
}
