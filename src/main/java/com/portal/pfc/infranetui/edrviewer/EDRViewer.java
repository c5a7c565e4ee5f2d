package com.portal.pfc.infranetui.edrviewer;

import com.portal.pfc.ui.DefaultTreeTableModel;
import com.portal.pfc.ui.JTreeTable;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A JPanel containing a JTreeTable that displays an EDR.
 */

public class EDRViewer extends JPanel
{
	protected JTreeTable mTreeTable;
	private EDRTreeTableNode mMainEDRNode;
	
	/**
	 * Builds the viewer for the given serialized EDR and field map.
	 */
	public EDRViewer(String edr, String fieldMapStr) throws EDRViewerException
	{
		setLayout(new BorderLayout());
		ArrayList colNames = new ArrayList(2);
		ResourceBundle res = ResourceBundle.getBundle(
			"com.portal.pfc.infranetui.InfranetUIResources");
		// Make sure that if these or any of the text labels are localized, 
		// that they are localized consistently with respect to each other.
		colNames.add(res.getString("edrviewer.fieldname.column.label"));
		// The column order must match getValueAt: index 0 is the name and index 1 the value.
		colNames.add(res.getString("edrviewer.value.column.label"));
		
		Node fldsNode = null;
		// Every parse or build failure is logged and rethrown as EDRViewerException, so callers
		// handle one exception type.
		try
		{
			fldsNode = parseEDR(edr);
			EDRFieldMap fieldMap = new EDRFieldMap(fieldMapStr);
			mMainEDRNode = createNode(fldsNode, fieldMap);
		}
		catch (Exception ex)
		{
			Logger l = Logger.getLogger("com.portal.pfc.infranetui.edrviewer");
			l.log(Level.SEVERE, "exception parsing EDR or FieldMap", ex);
			throw new EDRViewerException(ex);
		}
		
		// This is null only when an overriding createNode returns null. A missing "flds" element
		// already fails inside the try block.
		if (mMainEDRNode == null)
			throw new EDRViewerException();
		
		mTreeTable = new JTreeTable(mMainEDRNode, true /*multiple selection*/, colNames);
		mTreeTable.getTree().setShowsRootHandles(true);
		((DefaultTreeTableModel) mTreeTable.getTree().getModel()).setAllCellsEditable(false);
		JScrollPane treeView = new JScrollPane(mTreeTable);
		add(treeView, BorderLayout.CENTER);
	}

	
	public EDRTreeTableNode getMainEDRNode()
	{
		return mMainEDRNode;
	}
	
	/**
	 * Override point for subclasses that need their own root node type.
	 */
	protected EDRTreeTableNode createNode(Node edr, EDRFieldMap fm)
	{
		return new EDRTreeTableNode(edr, fm);
	}
	

	/**
	 * Parses the given string and returns its "flds" node.
	 * @param edrInXMLformat a string containing a serialized EDR.
	 * @return the first "flds" node of <code>edrInXMLformat</code>, or null if there is none
	 */
	public static Node parseEDR(String edrInXMLformat) 
		throws IOException, ParserConfigurationException, SAXException
	{
		InputSource is = new InputSource(new StringReader(edrInXMLformat));
		// create a DocumentBuilder for parsing the edr
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		// never resolve external entities or DTDs
		builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = builderFactory.newDocumentBuilder();
		
		// Parse the edr string into an XML document using the document builder  
		Document edrDoc = builder.parse(is);
		
		// Find the flds node under edrDoc and return to callers
		Node fldsNode = edrDoc.getElementsByTagName("flds").item(0);
		return fldsNode;
		
	}
	
}
