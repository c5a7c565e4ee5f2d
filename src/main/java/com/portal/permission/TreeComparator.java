package com.portal.permission;

import java.util.Comparator;

/**
 * Comparator used to sort tree nodes by their display text
 */
class TreeComparator implements Comparator
{
	TreeComparator()
	{
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		return (obj instanceof ScopeEntryTreeNode);
	}
		
	@Override
	public int compare(Object o, Object o2) 
	{
		// a missing node is reported as ordered before the other
		if (o == null || o2 == null)
			return -1;

		String str1, str2;
		// Nodes compare by toString, which for these nodes is the scope entry display name,
		// ignoring case.
		str1 = o.toString();
		str2 = o2.toString();
		return str1.compareToIgnoreCase(str2);
	}
}
