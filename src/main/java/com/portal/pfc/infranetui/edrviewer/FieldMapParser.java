package com.portal.pfc.infranetui.edrviewer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * org.xml.sax.ContentHandler implementation that parses an EDR blob to discover the field map
 * information.
 */
class FieldMapParser extends DefaultHandler 
{
	/**
	 * Matches on localName, so the reader must be namespace-aware. One of name or poid may be
	 * missing; both missing is an error.
	 */
	public void startElement(
		String namespaceURI, String localName, String qName, Attributes atts) 
		throws SAXException, DoneParsingException
	{
		if (localName.equals("fm")) {
			mFMName = atts.getValue("name");
			mFMPoid = atts.getValue("poid");
			if (mFMPoid == null && mFMName == null) {
				throw new SAXException("Serialized EDR has no field map specified");
			}
			// Stops the parse once the field map is known, so the rest of the EDR is never read.
			throw new DoneParsingException();
		}
	}

	public String getFMName()
	{
		return mFMName;
	}

	public String getFMPoid()
	{
		return mFMPoid;
	}
	
	private String mFMName;   // the field map name from the serialized EDR
	private String mFMPoid;   // the field map poid from the serialized EDR
}
