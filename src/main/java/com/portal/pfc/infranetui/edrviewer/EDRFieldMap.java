package com.portal.pfc.infranetui.edrviewer;

import com.portal.pfc.util.Pair;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Provides access to an EDR field map.
 */
public class EDRFieldMap
{
	/**
	 * The SAX implementation is chosen by class name, so the JDK's internal Xerces must be
	 * loadable at runtime.
	 */
	private static final String SAX_PARSER_IMPL 
		= "com.sun.org.apache.xerces.internal.parsers.SAXParser"; 

	private Document mFieldMap; 
	
	/**
	 * Constructs an EDRFieldMap object using the given string
	 * @param fieldMapString an XML field map document describing an EDR.
	 * @throws ParserConfigurationException if a DocumentBuilder cannot be created
	 * @throws IOException if any IO errors occur
	 * @throws SAXException If any parse errors occur in the XML data
	 */
	public EDRFieldMap(String fieldMapString) 
		throws IOException, ParserConfigurationException, SAXException
	{
		// The whole field map is parsed into a DOM once; every lookup then walks that DOM.
		InputSource is = new InputSource(new StringReader(fieldMapString));
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		// never resolve external entities or DTDs
		builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = builderFactory.newDocumentBuilder();
		mFieldMap = builder.parse(is);
	}

	/**
	 * Returns the name of the tag associated with the given ID.
	 * @param id the field ID to look up
	 * @return the name of the tag, or null if the ID is not found
	 */
	public String getElementName(String id)
	{
		// Only the direct children of the first edr_field_mapping element are searched, in a
		// linear scan on every call. With duplicate ids, the first match wins.
		NodeList topNodeList =  mFieldMap.getElementsByTagName("edr_field_mapping");
		Node edrElem = topNodeList.item(0);
		
		NodeList nodeList = edrElem.getChildNodes();
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++)
		{
			Node n = nodeList.item(i);
			// Whitespace text between elements is skipped.
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				NamedNodeMap attrs = n.getAttributes();
				Node attr = attrs.getNamedItem("id");
				String idVal = attr.getNodeValue();
				if (idVal.equals(id)){
					return attrs.getNamedItem("name").getNodeValue();
				}
			}
		}
		return null;
	}

	/**
	 * Gets the field map information in the given serialized EDR
	 * @param edr a serialized EDR
	 * @return a Pair containing the field map name as the first element and the 
	 * field map poid as the second element. 
	 * @throws SAXException if the given EDR cannot be parsed 
	 * @throws IOException if there is an I/O problem
	 */
	public static Pair getFieldMapInfo(String edr) throws SAXException, IOException
	{
		// Parsing stops at the first "fm" element. If there is none, the parse runs to the end and
		// the Pair holds two nulls.
		Pair fieldMapInfo = null;
		
		InputSource is = new InputSource(new StringReader(edr));
		FieldMapParser handler = new FieldMapParser();
		try 
		{
			// FieldMapParser matches on localName, which relies on namespace processing being on,
			// as it is by default for SAX readers.
			XMLReader parser = XMLReaderFactory.createXMLReader(SAX_PARSER_IMPL);
			// never resolve external entities or DTDs
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.setContentHandler(handler);
			parser.parse(is);
			fieldMapInfo = new Pair(
				handler.getFMName(), handler.getFMPoid());
		}
		
		// DoneParsingException is thrown after the field map info
		// has been read from the xml doc.
		catch (DoneParsingException done)
		{
			fieldMapInfo = new Pair(
				handler.getFMName(), handler.getFMPoid());
		}
		
		return fieldMapInfo;
	}
	
}
