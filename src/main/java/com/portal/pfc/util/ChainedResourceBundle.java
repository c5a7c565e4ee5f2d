package com.portal.pfc.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * <p>Title: ChainedResourceBundle</p>
 * The ChainedResourceBundle class allows multiple ResourceBundle's 
 * to be loaded and then searched from the latest (e.g. more specific to more generic) 
 * by only specifying a single resource bundle.  To avoid
 * a single monolithic representation of the entire ResourceBundle,
 * the resource bundle to be specified can specify certain keys or 
 * groups of keys in it's own domain.  The functionality can be 
 * configured to replicate and superset the values in it's parent.
 *
 */
public class ChainedResourceBundle extends PropertyResourceBundle {

	/**
	 * Load the resource bundle localized for the default Locale, without a parent
	 * @param res resource name
	 * @return resource bundle chain
	 * @throws MissingResourceException if resource file is not found
	 */
	public static ResourceBundle getBundle(String res, ClassLoader classLoader) throws MissingResourceException {
		return getBundle(null, res, Locale.getDefault(), classLoader);
	}
	
	/**
	 * Load the resource bundle localized for the default Locale
	 * @see java.util.PropertyResourceBundle#getBundle(java.lang.String)
	 * @param res resource file name
	 * @return resource bundle chain
	 * @throws MissingResourceException if resource file is not found
	 */
	public static ResourceBundle getBundle(ResourceBundle parent, String res,  ClassLoader classLoader) throws MissingResourceException {
		return getBundle(parent, res, Locale.getDefault(), classLoader);
	}
	
	/**
	 * Loads a localized ResourceBundle for a certain locale. 
	 * If the main resource file can not be found, loads the default locale.
	 * @param res resource base name; ".properties" is appended when searching
	 * @param loc the requested Locale
	 * @param parent parent ResourceBundle. The chain will be appended to a parent
	 * unless the last child already has a parent 
	 * @return resource bundle chain
	 * @throws MissingResourceException if resource file is not found
	*/
	
	public static ResourceBundle getBundle(ResourceBundle parent, String res, Locale loc)
		throws MissingResourceException {
			return getBundle(parent, res, loc,  ChainedResourceBundle.class.getClassLoader());
	}
		
	public static ResourceBundle getBundle(ResourceBundle parent, String res, Locale loc,  
			ClassLoader classLoader)
			throws MissingResourceException {
				
		ResourceBundle ret = null;
		// The bundle name becomes a resource path, e.g. "com.x.Msgs" becomes "com/x/Msgs".
		String baseName = res.replace('.', '/');
		String locName = "_" + loc.toString();
		// loadBundle already falls back through shorter suffixes. For example, "_de_CH" tries
		// Msgs_de_CH, then Msgs_de, then Msgs.properties.
		ret = loadBundle(baseName, locName, classLoader);
		if (ret == null) {
			ret = loadBundle(baseName, "_" + Locale.getDefault().toString(), classLoader);
		}
		
		// named like German_us.properties, German.properties, default.properties
		ResourceBundle top = setParents(baseName, locName, ret, classLoader);
		
		if (parent != null && top != null) {
			// reassign to top of chain		
			((ChainedResourceBundle)top).setParent(parent);
		}
		
		if (ret == null) {
			// we haven't found a localized bundle
			ret = ResourceBundle.getBundle(res, loc, classLoader);
			if (ret != null) {
				return ret;
			}
		}
		
		if (ret == null) {
			throw new MissingResourceException("Cant find resource file " + res, res + "_" + loc.toString(), null);
		}
			
		return ret;
	}
	
	/**
	 * assign parents to ChainedResourceBundles down the chain
	 */
	static ResourceBundle setParents(String baseName, String locName, ResourceBundle res, ClassLoader loader) {
		ResourceBundle top = res;
		ResourceBundle child = res;
		// The walk stops at the first bundle that already has a parent, so an existing chain is
		// not relinked. For "_de_CH" it links de_CH to de, then de to the base bundle, and ends
		// with top at the base.
		while (child != null && ((ChainedResourceBundle)child).getParent() == null) {
			// add parents to the bundle
			// truncate from the right most underscore
			int last = locName.lastIndexOf('_');
			if (last != -1) {
				locName = locName.substring(0, last);
				((ChainedResourceBundle)child).setParent(loadBundle(baseName, locName, loader));
			}
			
			top = child;
			child = ((ChainedResourceBundle)child).getParent();
		}
		return top;
	}
	
	static ResourceBundle loadBundle(String baseName, String locName, ClassLoader loader) {
		while (true) {
			try {
				String searchName = baseName + locName + ".properties";
				InputStream stream = null;
				if (loader != null) {
					stream = loader.getResourceAsStream(searchName);
			} else {
        	stream = ClassLoader.getSystemResourceAsStream(searchName);
				}
				// A missing file gives a null stream. Reading it fails inside the constructor, and
				// the catch below tries the next shorter suffix. The stream is closed either way.
				try (InputStream in = new BufferedInputStream(stream)) {
					return new ChainedResourceBundle(in);
				}
			} catch (Exception e) {
				// truncate from the right most underscore
				// e.g.
				// German_us
				// German_
				// German
				// default = ""
				int last = locName.lastIndexOf("_");
				if (last != -1) {
					locName = locName.substring(0, last);
				} else {
					return null;
				}
			}
		}
	}
	
		protected ChainedResourceBundle(InputStream is) throws IOException {
		super(is);
	}
	
	/**
	 * @see java.util.ResourceBundle#setParent(java.util.ResourceBundle)
	 */
	@Override
	public void setParent(ResourceBundle rb) {
		// Overridden only to widen the protected ResourceBundle method to public, so chains can be
		// linked from the static methods and from callers.
		super.setParent(rb);
	}
	
	/** 
	 * Returns the parent bundle of this bundle.
	 */
	public ResourceBundle getParent() {
		// This is the inherited ResourceBundle field. It is null until a parent is set.
		return parent;
	}
}
