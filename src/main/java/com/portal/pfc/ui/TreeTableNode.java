package com.portal.pfc.ui;

import javax.swing.tree.MutableTreeNode;

/**
 * Any TreeTable Nodes must be implemented from this interface
 * TreeTableNode defines how these nodes are set.
 *
 * @see JTreeTable
 *
 */

public interface TreeTableNode extends MutableTreeNode {

    /**
     * Column index 0 is the column that shows the tree unless setTreeColumn chooses another.
     */
    static final int DEFAULT_TREE_COLUMN = 0;

    // node position value for column i
    Object getValueAt(int i);

    //setValue for column i
    void setValueAt(Object value, int i);
    
    /**
     * Chooses which column index renders the tree.
     */
    void setTreeColumn(int col);
    
    /**
     * Returns the column index chosen for the tree.
     */
    int getTreeColumn();

    // sort the nodes by column
    void sort(int col, boolean ascending);

    /**
     * sort the nodes by column
     * accept a hint as to whether this sort should consider the node's
     * allowsChildren property prior to the actual comparsion. In some
     * applications it (e.g. Outlook's Explorer) the user will expect files
     * (leaf nodes) to come after containers (non-leaf nodes realistically
     * every sort. If this property is true the nodes should be ordered with
     * non-leaf nodes first.
     */
    void sort(int col, boolean ascending, boolean asksAllowsChildren);

    /** 
     * sort that uses the the supplied comparator for the
     * comparisions. Otherwise the same as the other sort methods.
     */
    void sort(TreeTableNodeComparator comparator, int col, boolean ascending, boolean asksAllowsChildren);

    /**
     * Sorts a set of nodes using the specified comparator. The user will
     * probably want to use TreeTableModel's sortedBy methods for outside
     * invocation.
     */
    void sort(TreeTableNodeComparator comparator);

    // true if the node has been sorted
    boolean isSorted();

    /** 
     * So if the node were added, what index would it get? Like child
     * sort it uses an instance of TreeTableNodeComparator
     */
    int getIndexForNewChild(TreeTableNode newChild);
}
