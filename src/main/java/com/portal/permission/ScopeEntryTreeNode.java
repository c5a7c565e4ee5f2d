package com.portal.permission;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/** 
 *  This class represents the tree node for groups.  Parent to
 *  child refers to the hierarchy of the groups in a tree.  This has the
 *  advantage of using the DefaultMutableTree but requires the users of this
 *  class to be aware of the fact that it is possible to encounter dummy roots.
 *  Any changes to the tree by a developer is cautioned to ensure that the
 *  data integrity of the tree is not affected otherwise the enforcement of
 *  permissioning may not occur as desired.
 *  Also any tree walking strategies used must be strictly be parent-child
 *  hierachy otherwise the logic will not be useful.
 */
public class ScopeEntryTreeNode extends DefaultMutableTreeNode
{
	/**
	 * Constructor used to flag the root as dummy. The actual brand and acl returned by the
	 * userobject might have values, however, that does not translate to scope entry
	 * being valid.
	 */
	ScopeEntryTreeNode()
	{
		// The dummy root still holds a ScopeEntryPoint, so getScopeEntry returns a point for it
		// too. isDummy is the only way to tell.
		super(new ScopeEntryPoint());
		fIsDummy = true;
	}
	/**
	 * Constructor for a node holding the given scope entry point.
	 */
	ScopeEntryTreeNode(ScopeEntryPoint e)
	{
		super(e);
		fIsDummy = false;
	}
	
	/**
	 * Gets the ScopeEntryPoint instance which exists in the user object,
	 * or null if the user object is not a ScopeEntryPoint.
	 */
	public ScopeEntryPoint getScopeEntry()
	{
		ScopeEntryPoint result = null;
		if (getUserObject() instanceof ScopeEntryPoint)
			result = (ScopeEntryPoint)getUserObject();
		return result;
	}	
	
	/**
	 * Returns flag indicating if the node is just 
	 * a place holder for child nodes that are linked together
	 * to fix scoping requirements and not a valid ScopeEntryPoint
	 * in its own right.
	 */
	public boolean isDummy() { return fIsDummy; }
	
	/**
	 * Method to remove account groups from a tree of group nodes.
	 * The keepAclGroups argument, if true, will keep account groups
	 * that are attached to an account, as opposed to only a brand.
	 * This method returns the same tree as the one passed in.
	 * Note: the brand groups will be kept in all cases
	 */
	public static ScopeEntryTreeNode removeAccountGroups(ScopeEntryTreeNode rootNode,
																												boolean keepAclAttachedGroups)
	{
		Vector removeList = new Vector(20, 20);		// Best guess settings
		ScopeEntryTreeNode currentNode = null;
		Enumeration iter = rootNode.postorderEnumeration();
		while (iter.hasMoreElements())
		{
			// dummy nodes are skipped
			currentNode = (ScopeEntryTreeNode)iter.nextElement();
			if (currentNode.isDummy()) continue;
				
			// Otherwise this should be an account group
			ScopeEntryPoint sep = (ScopeEntryPoint)(currentNode.getUserObject());
			// Every non-dummy user object is cast to ScopeEntryPoint, so the tree must hold only
			// those.
			if (!sep.representsBrand())
			{
				// If we only wish to remove unattached groups 
				// then skip over the node if it is attached
				if(keepAclAttachedGroups && sep.getAclAttached())
					continue;
					
				// Note we do not immediately remove from the tree
				// because this will be too convoluted.  Once we
				// collect all the nodes we can dump them all.
				removeList.add(currentNode);
			}
		}
		// Removal happens after the walk because changing a tree while enumerating it gives
		// undefined results in DefaultMutableTreeNode.
		iter = removeList.elements();
		while (iter.hasMoreElements())
		{
			currentNode = (ScopeEntryTreeNode)iter.nextElement();
			currentNode.removeFromParent();
		}
		return rootNode;		
	}
	/**
	 * Moves the children that have children of their own ahead of
	 * their childless siblings, for every node of the tree.
	 * This method returns the same tree as the one passed in.
	 */
	public static ScopeEntryTreeNode exaltParents(ScopeEntryTreeNode rootNode)
	{
		DefaultMutableTreeNode parent = null;
		Enumeration iter = rootNode.preorderEnumeration();
		while (iter.hasMoreElements())
		{
			parent = (DefaultMutableTreeNode) iter.nextElement();
			// Save the position for insertion of left most 
			// sibling which has children
			int insertPos = 0;
			// insert first removes the child from this parent. Moving the child at i to insertPos
			// <= i shifts only the nodes between them, so the next unvisited child stays at i + 1.
			// Example: [a, B, c, D] with B and D having children becomes [B, a, c, D], then [B, D,
			// a, c]. Parents and leaves each keep their relative order.
			for (int i = 0; i < parent.getChildCount(); i++)
			{
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parent.getChildAt(i);
				if (childNode.getChildCount() > 0)
				{
					// again note that childNode is bound 
					// to preserve its subtree.
					parent.insert(childNode, insertPos);
					// since the childNode would have moved
					// we need to increment the index to insert the 
					// next sibling.
					insertPos++;
				}
			}
		}
		return rootNode;
	}
	/**
	 * This method sorts the children nodes. Note that order
	 * is only meaningful for immediate subnodes of each node
 	 */
	public static void sortChildren(ScopeEntryTreeNode rootNode)
	{
		// the criterion for sort is the display name
		// just recurse to the last level and sort moving up
		int count = rootNode.getChildCount();
		// Subtrees are sorted before their parent, deepest first. Leaves need no recursion.
		if (count > 0)
		{
			for (int i = 0; i < count; i++)
			{
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
				if (childNode.getChildCount() != 0)
				{
					sortChildren((ScopeEntryTreeNode) childNode);
				}
			}
		}

		Enumeration iter = rootNode.children();
		// count is taken before any change and the set of children is not altered, so the array is
		// filled exactly.
		Object[] children = new Object[count];
		int idx = 0;
		
		while(iter.hasMoreElements())
		{
			children[idx++] = iter.nextElement();
		}
		// The comparator is created lazily and shared by all trees.
		if (treeComparator == null)
			treeComparator = new TreeComparator();
		// Arrays.sort on objects is stable, so children with names equal ignoring case keep their
		// earlier order.
		Arrays.sort(children, treeComparator);

		int len = children.length;
		for(int i = 0; i < len; i++)
		{
			// insert moves each existing child to its sorted index. The set of children stays the
			// same.
			rootNode.insert((DefaultMutableTreeNode)children[i], i);
		}		
	}
	/**
	 * Flag indicating whether this node is only a place holder.
	 */
	private boolean fIsDummy;
	static Comparator treeComparator;

}
