/*
 * Turns one EDR DOM node into a tree-table row and recursively builds its children. A "flds" node
 * adds one child per element child. An "f" node is a leaf whose base64-encoded text is decoded in
 * place. A "b" node allows children and recurses. The name column comes from the field map lookup,
 * which is cached. The value column is the first child's text.
 */
package com.portal.pfc.infranetui.edrviewer;

import com.portal.pfc.ui.DefaultTreeTableNode;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.Base64;

/**
 * Tree table node built from an EDR's XML DOM representation.
 */
public class EDRTreeTableNode extends DefaultTreeTableNode
{
	protected Node mNode; 
	protected EDRFieldMap mFM;
	private String mFieldName;
	private String mFieldID;
	

	public EDRTreeTableNode(Node node, EDRFieldMap fm)
	{
		mFM = fm;
		mNode = node;

		if (mNode.getNodeName().equals("flds"))
		{
			// The "flds" branch never calls getFieldName, so its user object stays unset until
			// getValueAt(0) is called.
			addFields(mNode);
		}
		else //for non 'flds' nodes
		{
			getFieldName(); //this will set the user object
			if (mNode.getNodeName().equals("f"))
			{
				// Decoding overwrites the text in the shared DOM node. If decoding fails, the
				// trace is printed and the undecoded text is kept.
				if ((mNode.getAttributes().getNamedItem("enc") != null)
					&& (mNode.getAttributes().getNamedItem("enc").getNodeValue().equals("base64")))
				{
					//decode the base64 text of the field value in place
					NodeList list = mNode.getChildNodes();
					for(int i = 0; i< list.getLength(); i++)
					{
						if(list.item(i).getNodeType()==Node.TEXT_NODE)
						{
							String s =  list.item(i).getNodeValue();

							// The MIME decoder ignores line separators and other characters
							// outside the base64 alphabet.
							Base64.Decoder decoder = Base64.getMimeDecoder();
							if(s!= null)
							{
								try
								{
									// The decoded bytes are read with the platform default
									// charset.
									s = new String(decoder.decode(s));									
								}
								catch(IllegalArgumentException e)
								{
									e.printStackTrace();
								}
							}
							list.item(i).setNodeValue(s);
						}									
					}
				}
				setAllowsChildren(false);
			}
			else if (mNode.getNodeName().equals("b"))
			{
				setAllowsChildren(true);
				addFields(mNode);
			}
		}
	}



	public Object getValueAt(int columnIndex)
	{
		if (columnIndex == 0)
			return getFieldName();
		else if (columnIndex == 1)
			return getFieldValue();
		else
			throw new IllegalArgumentException("columnIndex must be 0 or 1");
	}

	protected String getFieldValue()
	{
		// Only the first child is checked, so a node whose first child is not text shows "".
		Node valNode = mNode.getChildNodes().item(0);
		if (valNode != null && valNode.getNodeType() == Node.TEXT_NODE) {
			return valNode.getNodeValue();
		}
		return "";

	}

	protected String getFieldName()
	{
		if (mFieldName == null)
		{
			mFieldName = mFM.getElementName(getFieldID());

			if (mFieldName == null)
			{
				mFieldName = getFieldID();
				setUserObject(mFieldName);	
			}
			else
			{
				// The user object keeps only the part after the last dot, so "a.b.c" displays as
				// "c". getFieldName still returns the full "a.b.c".
				String fieldNameTail = mFieldName;
				int dot = mFieldName.lastIndexOf("."); 
				if (dot != -1)
				{
					fieldNameTail = mFieldName.substring(dot + 1);
				}
				setUserObject(fieldNameTail);
			}	
		}
		return mFieldName;
	}


	protected String getFieldID()
	{
		if (mFieldID == null)
		{
			NamedNodeMap attrs = mNode.getAttributes();
			Node idAttr = attrs.getNamedItem("id");
			// With no "id" attribute, the element name is the ID; for example, a bare "b" element
			// gets ID "b".
			mFieldID = idAttr == null ? mNode.getNodeName() : idAttr.getNodeValue();

			if (mFieldID == null)
			{
				NodeList attrNodes = idAttr.getChildNodes();
				if (attrNodes.getLength() > 0)
				{
					Node idVal = attrNodes.item(0);
					mFieldID = idVal.getNodeValue();
				}
			}
		}
		return mFieldID;
	}


	/**
	 * This is a factory hook: addFields builds every child through it, so a subclass can
	 * substitute its own node type.
	 */
	protected EDRTreeTableNode createNewNode(Node node, EDRFieldMap fm)
	{
		return new EDRTreeTableNode(node, fm);
	}



	private void addFields(Node node)
	{	
		NodeList nodes = node.getChildNodes();
		for(int i=0; i<nodes.getLength(); i++)
		{
			Node fld = nodes.item(i);
			// Only element children become nodes; whitespace text between tags is skipped.
			if (fld.getNodeType() == Node.ELEMENT_NODE)
			{
				add(createNewNode(fld, mFM));
			}
		}
	}

	
}
