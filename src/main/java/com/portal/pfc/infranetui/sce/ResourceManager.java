/*
 * Loads a resource bundle by name and returns its strings, replacing numbered %%n%% placeholders
 * with caller-supplied values. A missing key never throws: the caller gets the bundle's
 * missingResource message, or a built-in English one, with the key put in place of %%1%%.
 */
package com.portal.pfc.infranetui.sce;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**   
*
* Encapsulates all details of the resource file
*/
public class ResourceManager{
	private ResourceBundle fSCEResourceBundle ;
	private String fErrorStr ;

	/**
	 * Throws MissingResourceException if the bundle itself cannot be found; only a missing
	 * missingResource entry falls back to the built-in text.
	 */
	public ResourceManager (String bundleName) throws  java.util.MissingResourceException 
	{
		fSCEResourceBundle = ResourceBundle.getBundle (bundleName);
		try {
			fErrorStr =	fSCEResourceBundle.getString("missingResource")  ;	
		}
		catch (MissingResourceException eMre) {
			fErrorStr = "Encountered error while extracting resource from properties file. \n\n Message for %%1%% key is not found." ;
		}
	}

	/**
	*@param key key used for the Resource-Message
	*/
	public  	String getResourceString (String key) 
	{
		String resource = "";
		try {
			resource = fSCEResourceBundle.getString (key) ;
		}
		catch(MissingResourceException eMRB) {
			String[] addInfo = new String[1] ;
			addInfo[0] = key ;
			resource = manipulateString (fErrorStr,addInfo) ;
		}
		return resource ;
	}
	/**
	 * Placeholders are filled only when the key is found; for a missing key additionalInfo is
	 * ignored and the error template is filled with the key.
	 */
	public  	String getResourceString (String key , String[] additionalInfo) 
	{
		String resource = "";
		try {
			resource = fSCEResourceBundle.getString (key) ;
			resource = manipulateString(resource,additionalInfo) ;		
		}
		catch(MissingResourceException eMRB) {
			String[] addInfo = new String[1] ;
			addInfo[0] = key ;
			resource = manipulateString (fErrorStr,addInfo) ;
		}
		return resource ;
	}
	// replaces each %%n%% placeholder with the n-th entry of additionalInfo
	protected String manipulateString (String message , String[] additionalInfo) {
	    // Numbers are 1-based. Example: "Class %%1%% not found" with {"/account"} finds %% at 6
	    // and 9, reads "1", replaces chars 6 to 10 with "/account" and resumes at 14. Any
	    // exception ends the loop and returns the text replaced so far; with no %% at all,
	    // substring throws at once and the message comes back unchanged.
	    StringBuffer strBuf = new StringBuffer (message)	;
		int startIndex = 0 ;
		int endIndex = 0 ;
		boolean allDelimitersReplaced = false ;
		int index = 0 ;
		try {

			while (! allDelimitersReplaced) {
				startIndex  = message.indexOf("%%",startIndex) ;
				endIndex = message.indexOf("%%",startIndex+1) ;
				String strNum = message.substring(startIndex+2,endIndex);
				index = Integer.parseInt(strNum) -1 ;
				strBuf = strBuf.replace (startIndex , endIndex+2 ,additionalInfo[index])  ;
				message = strBuf.toString() ;
				startIndex = startIndex + additionalInfo[index].length() ;
				if (message.indexOf("%%",startIndex) < 0) {
					allDelimitersReplaced = true ;
				}
			}
			return message ;
		}
		catch(Exception ex) {
			return message ;
		}
	}
	
	
}//ResourceManager ends
