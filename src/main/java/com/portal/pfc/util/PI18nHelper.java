package com.portal.pfc.util;

import java.awt.Component;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class contains a number of static functions that help with
 * internationalization.
 */
public class PI18nHelper {

	/** Format strings for concatenating name parts together.
	 * CJK locales put the last name first and do not use the middle name.
	 */
	private static final String  FMT_2NAME_CJK = "{1} {0}";
	private static final String  FMT_3NAME = "{0} {1} {2}";
	private static final String  FMT_2NAME_NONCJK = "{0} {1}";

	/** List of supported CJK locale
	 */
	private static final String CJK_LOCALES     = "zh zh_CN zh_TW ja ja_JP ko ko_KR";

	/**
	 * Caches strings keyed by the list [bundle, key], shared by all threads and guarded by its own
	 * lock. The shown code never removes entries.
	 */
	private static HashMap resHash = new HashMap(50);

	public static String formatName(Locale locale, String first, String middle, String last) {
		// All null gives null, while all empty or null-and-empty gives "".
		if (first == null && middle == null && last == null) {
			return null;
		}
		if (first == null) first = "";
		if (middle == null) middle = "";
		if (last == null) last = "";

		if (first.length() == 0 && middle.length() == 0 && last.length() == 0) {
			return "";
		}

		// In CJK locales the middle name is dropped even when it is given.
		if (middle == null || middle.length() == 0 || isCJKLocale(locale)) {
			return formatName(locale, first, last);
		}

		String[] strArg = new String[3];
		strArg[0] = first;
		strArg[1] = middle;
		strArg[2] = last;
		return MessageFormat.format(FMT_3NAME, strArg);

	}

	public static String formatName(Locale locale, String first, String last) {
		if (first == null && last == null) {
			return null;
		}
		if (first == null) first = "";
		if (last == null) last = "";

		if (first.length() == 0 && last.length() == 0) {
			return "";
		}

		String[] strArg = new String[2];
		strArg[0] = first;
		strArg[1] = last;
		// For example, first "Taro" and last "Yamada" give "Yamada Taro" in a CJK locale and "Taro
		// Yamada" otherwise.
		String fmtString = (isCJKLocale(locale)) ? FMT_2NAME_CJK : FMT_2NAME_NONCJK;
		return MessageFormat.format(fmtString, strArg);
	}

	public static String getString(ResourceBundle bundle, String tag, Locale locale) {
		// A null locale, or one without a language, falls back to the default locale.
		if (locale == null || locale.getLanguage().length() == 0) {
			locale = Locale.getDefault();
			}
		 
		synchronized(resHash) {
			if (!resHash.isEmpty()) {
				// CJK locales read a separate key, e.g. "title" becomes "title_CJK", and the
				// bundle must define it.
				String keyStr = (isCJKLocale(locale)) ? tag + "_CJK" : tag;	 
				if (resHash.containsKey(Arrays.asList(bundle, keyStr))) {
					return (String)resHash.get(Arrays.asList(bundle, keyStr));
				}
			}
		}
		String keyStr = (isCJKLocale(locale)) ? tag + "_CJK" : tag;
		// The lock is not held here, so two threads may both load the same key; both then store
		// the same value. A missing key throws MissingResourceException and nothing is cached.
		String retStr = bundle.getString(keyStr);
		synchronized(resHash) {
			resHash.put(Arrays.asList(bundle, keyStr), retStr);
		}
		return retStr;
	}

	public static boolean isCJKLocale(Locale locale) {
		// This is a substring test against the list above. "zh_CN" and "ja" match; "zh_HK" and
		// "ja_JP_JP" do not.
		if (CJK_LOCALES.indexOf(locale.toString()) != -1)
			return true;
		else
			return false;
	}


	/**
	 * Sets a component's font to a certain style .
	 *
	 * To keep visual consistency between different CJK languages,
	 * setting the font style to bold on componentes for Chinese, Japanese, and Korean locales 
	 * has no effect.
	 *
	 * @param c component to set the font in
	 * @param style font style e.g. Font.BOLD
	 */
	public static void setFontStyle(Component c, int style) {
		if (c == null) {
			return;
		}
		Locale loc = c.getLocale();
		if (loc == null) {
			loc = Locale.getDefault();
		}

		// Only exactly Font.BOLD is skipped; a combined style such as BOLD|ITALIC is still
		// applied.
		if (isCJKLocale(loc) && style == Font.BOLD) {
			return;
		}

		Font f = c.getFont();
		if (f != null) {
			// deriveFont(int) keeps the font's family and size and changes only the style.
			c.setFont(f.deriveFont(style));
		}
	}


	/**
	 * Fail-safe method to convert a string to a <code>Locale</code>.  The format of the
	 * string is expected to be:  &lt;language&gt;_&lt;country&gt;.&lt;variant&gt;
	 * If the string is null or empty, the failsafe
	 * return value is <code>Locale.getDefault()</code>
	 * @return Locale based on <code>locStr</code>.
	 * @param locStr String representation of the desired <code>Locale</code>.
	 */
	public static Locale stringToLocale( String locStr) {

		String language;
		String tempStr;
		int idx;
		String country = "";
		String variant = "";

		if ((locStr == null) || (locStr.length() == 0))
			return Locale.getDefault();

		// "en_UK" is not a valid locale label;
		// GB is actually coded as "en_GB".  Deal with it
		if (locStr.equalsIgnoreCase("en_UK"))
			locStr = "en_GB";
		                               

		// retrieve the language descriptor
		idx = locStr.indexOf('_');
		
		// Only the first underscore splits, e.g. "en_US.WIN" gives language "en", country "US" and
		// variant "WIN". Without an underscore the whole string, dot included, becomes the
		// language.
		if (idx != -1) {			
			language = locStr.substring(0, idx);
			
			tempStr = locStr.substring(idx + 1, locStr.length());
			// try to get country and variant parameters
			idx = tempStr.indexOf('.');
			if (idx != -1) {
				country = tempStr.substring(0, idx);
				variant = tempStr.substring(idx + 1, tempStr.length());
				}
			else {
				country = tempStr;
				}
			}
		else {
			language = locStr;
		 }

		Locale retVal = new Locale(language, country, variant);
		if (retVal == null) {
			 retVal = Locale.getDefault();
			}

		return retVal;
		}

	/**
	 * Creates a country alias map
	 */
	private static void createCountryMap() {
		// Keys must match exactly, including case. Each canonical value also maps to itself, so
		// canonical input comes back unchanged.
		countryMap.put("Cambodia","Cambodia");
		countryMap.put("Kampuchea","Cambodia");

		countryMap.put("China","China");
		countryMap.put("People's Republic of China","China");

		countryMap.put("Great Britain","UK");
		countryMap.put("England","UK");		
		countryMap.put("United Kingdom","UK");
		countryMap.put("UK","UK");
		
		countryMap.put("People's Republic of Korea", "North Korea");
		countryMap.put("North Korea","North Korea");
		countryMap.put("Republic of Korea", "South Korea");
		countryMap.put("South Korea", "South Korea");
		
		countryMap.put("Netherlands","Holland");
		countryMap.put("Holland","Holland");

		countryMap.put("Taiwan","Taiwan");
		countryMap.put("Taiwan ROC","Taiwan");
		countryMap.put("Taiwan Republic of China","Taiwan");
		
		countryMap.put("United States of America","USA");
		countryMap.put("United States","USA");
		countryMap.put("USA","USA");
		countryMap.put("US","USA");
		
		}

	/**
	 * Canonicalizes a string representing a country name.
	 */
	public static String getCountryCanon(String cntry){
		String s;
		if (countryMap == null){
			countryMap = new HashMap();
			createCountryMap();	
		}
		// Names that are not in the map, including null, are returned as given.
		if ((s = (String)countryMap.get(cntry))==null)
			return cntry;
		else
			return s;
	}

	private static HashMap countryMap = null;
	private static final String USA = "USA";
	private static final String UK = "UK";

}
