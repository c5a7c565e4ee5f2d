/*
 * Orders TreeTableNodes for sorting by putting containers before other nodes, then comparing the
 * value in one column through the subclass's compareColumnValues, negated for descending order.
 * Column, direction and grouping rule are set through the setters before use.
 */
package com.portal.pfc.ui;

import java.util.Comparator;

/**
 * Compare two TreeTableNode's.
 *
 * @see TreeTableNode 
 *
 */

public abstract class TreeTableNodeComparator implements Comparator {
    private int mColumn;
    private boolean mAscending;
    private boolean mAsksAllowsChildren;

    
    public abstract int compareColumnValues(Object colValue1, Object colValue2);

    public int compare(Object o1, Object o2) {
	if (o1 instanceof TreeTableNode && o2 instanceof TreeTableNode) {
	    TreeTableNode n1 = (TreeTableNode) o1;
	    TreeTableNode n2 = (TreeTableNode) o2;
	    // With asksAllowsChildren, nodes allowing children come first, otherwise non-leaf nodes
	    // do. This grouping runs before the column test and ignores mAscending, so it holds in
	    // both directions. mAscending defaults to false, which gives descending order until
	    // setAscending(true) is called.
	    if (mAsksAllowsChildren) {
		if (n1.getAllowsChildren() && !n2.getAllowsChildren())
		    return -1;
		else if (!n1.getAllowsChildren() && n2.getAllowsChildren())
		    return 1;
	    } else {
		if (!n1.isLeaf() && n2.isLeaf())
		    return -1;
		else if(n1.isLeaf() && !n2.isLeaf())
		    return 1;
	    }
	    Object colVal1 = n1.getValueAt(mColumn);
	    Object colVal2 = n2.getValueAt(mColumn);
	    return mAscending
	    	? compareColumnValues(colVal1, colVal2)
	    	: -compareColumnValues(colVal1, colVal2);
	}
  	throw new IllegalArgumentException("Both objects must be an instance of TreeTableNode");
    }	

    public void setColumn(int column) {
	this.mColumn = column;
    }

    public void setAscending(boolean ascending) {
	this.mAscending = ascending;
    }

    public void setAsksAllowsChildren(boolean asksAllowsChildren) {
	this.mAsksAllowsChildren = asksAllowsChildren;
    }
}
