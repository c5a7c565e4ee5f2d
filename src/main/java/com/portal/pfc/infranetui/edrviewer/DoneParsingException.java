package com.portal.pfc.infranetui.edrviewer;

import org.xml.sax.SAXException;

/**
 * Exception thrown by the FieldMapParser.startElement callback to indicate that the XML document's
 * field map information has been received.
 */
class DoneParsingException extends SAXException
{
	/**
	 * Extends SAXException so it passes out of XMLReader.parse and can be caught to stop parsing
	 * early.
	 */
	DoneParsingException()
	{
		super("done parsing");
	}
}
