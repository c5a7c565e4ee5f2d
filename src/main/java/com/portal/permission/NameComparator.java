package com.portal.permission;

import java.util.Comparator;

//---------------------------------------------------------------------------
// This helper compares the nodes of a ScopeEntryTreeNode by their names
//---------------------------------------------------------------------------
final class NameComparator
implements Comparator
{

	public final boolean equals(Object other)
	{
		return (other instanceof ScopeEntryTreeNode);
	}

	public final int compare(Object x, Object y)
	{
		if ((x != null) && (y != null))
		{
			// compares the string forms, ignoring case
			return x.toString().compareToIgnoreCase( y.toString() );
		}
		// Any null argument gives -1, even when both are null, so the first argument always sorts
		// first.
		return -1;
	}
}
