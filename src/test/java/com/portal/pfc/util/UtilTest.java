/*
 * Checks several utility classes with no shared setup: lookup order in a chained resource bundle,
 * DateUtility's month arithmetic and date building (including from two threads at once),
 * PI18nHelper's name order, locale parsing, country names and per-locale strings, and
 * TelephoneNumberFormatter's choice of mask. Bundle-backed values come from the test bundles named
 * in the calls.
 */
package com.portal.pfc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Calendar;
import java.util.Date;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class UtilTest {

	@Test
	public void chainedBundleResolvesFromMostSpecificDownToTheParent() {
		ResourceBundle parent = new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][] { { "company", "Portal" }, { "greeting", "Hi" } };
			}
		};
		// "company" exists only in the parent, so finding it proves the chain falls back there;
		// "greeting" resolving to Bonjour rather than the parent's Hi shows that a bundle ahead of
		// the parent wins.
		ResourceBundle b = ChainedResourceBundle.getBundle(parent, "com.portal.pfc.util.UtilTestChain",
				Locale.CANADA_FRENCH);
		assertEquals("CAD", b.getString("currency"));
		assertEquals("Bonjour", b.getString("greeting"));
		assertEquals("Goodbye", b.getString("farewell"));
		assertEquals("Portal", b.getString("company"));
	}

	@Test
	public void dateUtilityKnowsMonthLengthsAndCalendarRows() {
		// 2024 is a leap year and 2023 is not; month 12 is past Calendar.DECEMBER (11), so -1 is
		// returned.
		assertEquals(29, DateUtility.lastDayInMonth(Calendar.FEBRUARY, 2024));
		assertEquals(28, DateUtility.lastDayInMonth(Calendar.FEBRUARY, 2023));
		assertEquals(30, DateUtility.lastDayInMonth(Calendar.APRIL, 2023));
		assertEquals(-1, DateUtility.lastDayInMonth(12, 2023));
		// Rows are counted as weeks starting on Sunday: August 2015 starts on a Saturday with 31
		// days and spans 6 rows, February 2015 starts on a Sunday with 28 days and fills exactly
		// 4, and December 2026 starts on a Tuesday and spans 5.
		assertEquals(6, DateUtility.numberOfWeeks(Calendar.AUGUST, 2015));
		assertEquals(4, DateUtility.numberOfWeeks(Calendar.FEBRUARY, 2015));
		assertEquals(5, DateUtility.numberOfWeeks(Calendar.DECEMBER, 2026));
		Date d = DateUtility.getDate(2026, Calendar.DECEMBER, 10, 16, 45);
		// Building a date from fields leaves no stray milliseconds.
		assertEquals(0, d.getTime() % 1000);
		assertEquals(2026, DateUtility.getYear(d));
		assertEquals(Calendar.DECEMBER, DateUtility.getMonth(d));
		assertEquals(10, DateUtility.getDate(d));
		assertEquals(Calendar.THURSDAY, DateUtility.getDay(d));
	}

	/**
	 * Two threads each build a different date 100000 times; any result that differs from its first
	 * build would mean one thread's calendar fields leaked into the other's.
	 */
	@Test
	public void defaultCalendarDatesDoNotMixAcrossThreads() throws Exception {
		Date a = DateUtility.getDate(2020, Calendar.JANUARY, 1);
		Date b = DateUtility.getDate(2030, Calendar.JUNE, 15, 10, 30, 20);
		AtomicBoolean mixed = new AtomicBoolean();
		Thread t = new Thread(() -> {
			for (int i = 0; i < 100000; i++)
				if (!a.equals(DateUtility.getDate(2020, Calendar.JANUARY, 1))) mixed.set(true);
		});
		t.start();
		for (int i = 0; i < 100000; i++)
			if (!b.equals(DateUtility.getDate(2030, Calendar.JUNE, 15, 10, 30, 20))) mixed.set(true);
		t.join();
		assertFalse(mixed.get());
	}

	@Test
	public void i18nHelperOrdersNamesAndPicksStringsByLocale() {
		// The US order keeps the middle name; the Japan order puts the last name first and drops
		// the middle.
		assertEquals("John Q Smith", PI18nHelper.formatName(Locale.US, "John", "Q", "Smith"));
		assertEquals("Yamada Taro", PI18nHelper.formatName(Locale.JAPAN, "Taro", "X", "Yamada"));
		// A null first name must format the same as an empty one, in both the two-part and
		// three-part forms.
		assertEquals(PI18nHelper.formatName(Locale.US, "", "Smith"), PI18nHelper.formatName(Locale.US, null, "Smith"));
		assertEquals(PI18nHelper.formatName(Locale.US, "", "Q", "Smith"),
				PI18nHelper.formatName(Locale.US, null, "Q", "Smith"));
		ResourceBundle b = ResourceBundle.getBundle("com.portal.pfc.util.UtilTestNames");
		// Korea selects the CJK variant of "title" and the US selects the plain one.
		assertEquals("Account (CJK)", PI18nHelper.getString(b, "title", Locale.KOREA));
		assertEquals("Account", PI18nHelper.getString(b, "title", Locale.US));
		// "en_UK" maps to GB, and a ".EURO" suffix becomes the locale variant.
		assertEquals(new Locale("en", "GB"), PI18nHelper.stringToLocale("en_UK"));
		assertEquals(new Locale("fr", "CA", "EURO"), PI18nHelper.stringToLocale("fr_CA.EURO"));
		// A known country name maps to its code, and an unknown name comes back unchanged.
		assertEquals("UK", PI18nHelper.getCountryCanon("Great Britain"));
		assertEquals("Atlantis", PI18nHelper.getCountryCanon("Atlantis"));
	}

	@Test
	public void i18nHelperGetsEachBundlesOwnString() {
		ResourceBundle other = new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][] { { "title", "Customer" } };
			}
		};
		ResourceBundle b = ResourceBundle.getBundle("com.portal.pfc.util.UtilTestNames");
		assertEquals("Account", PI18nHelper.getString(b, "title", Locale.US));
		assertEquals("Customer", PI18nHelper.getString(other, "title", Locale.US));
	}

	@Test
	public void telephoneNumbersFollowTheMaskChosenByTheirLeadingDigits() {
		String[] masks = { "(xxx) xxx-xxxx", "1(xxx) xxx-xxxx" };
		assertEquals("(408) 555-1212", TelephoneNumberFormatter.format("408.555.1212", masks));
		assertEquals("555-1212", TelephoneNumberFormatter.format("5551212", masks));
		assertEquals("1(408) 555-1212", TelephoneNumberFormatter.format("14085551212", masks));
		String[] one = { "(xxx) xxx-xxxx" };
		// With one mask, a leading 001 is stripped by default, the (false, true) overload keeps it
		// as a prefix, and (true, false) fills a short number from the left, giving "(408) 555-1".
		assertEquals("(408) 555-1212", TelephoneNumberFormatter.format("0014085551212", one));
		assertEquals("001(408) 555-1212", TelephoneNumberFormatter.format("0014085551212", one, false, true));
		assertEquals("(408) 555-1", TelephoneNumberFormatter.format("4085551", one, true, false));
	}
}
