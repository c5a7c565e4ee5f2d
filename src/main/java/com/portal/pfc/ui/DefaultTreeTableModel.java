package com.portal.pfc.ui;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A TreeTable DefaultTreeTableModel inherits from DefaultTreeModel and adds
 * support for a TreeTableModel.
 */
public class DefaultTreeTableModel extends DefaultTreeModel implements
        TreeTableModel, SortableTableModel {
    /**
     * The column identifiers for this model
     */
    protected ArrayList columnIdentifiers;

    /**
     * Maps Integer columns to instances of TreeTableNodeComparator. These
     * are used to sort model by column. If no entry in the map exists for
     * a particular column, the node's own sort without a comparator is used.
     */
    protected HashMap sortComparators;

    /**
     * If mCellsEditable is set to false, only the "tree" column of the
     * TreeTable will be editable (it has to be editable if you want the
     * expand/contract action to work). If you set mCellsEditable
     * to true, all cells in a TreeTable will let you start editing their
     * values.
     */
    private boolean mCellsEditable;

    /**
     * Constructs a TreeTable with the given TreeTableNode as root node.
     * The columnIdentifiers may be null.
     *
     * @param root the root node to use for this model.
     * @param columnIdentifiers the column identifiers to use for this model.
     */
    public DefaultTreeTableModel(TreeTableNode root, Object[] columnIdentifiers) {
        super(root);
        mCellsEditable = true;
        this.setColumnIdentifiers(columnIdentifiers);
    }

    /**
     * Constructs a TreeTable with the given TreeTableNode as root node.
     * The columnIdentifiers may be null.
     *
     * @param root the root node to use for this model.
     * @param columnIdentifiers the column identifiers to use for this model.
     */
    public DefaultTreeTableModel(TreeTableNode root, ArrayList columnIdentifiers) {
        super(root);
        mCellsEditable = true;
        this.setColumnIdentifiers(columnIdentifiers);
    }

    /**
     * Constructs a TreeTable as described above, with a boolean indicating
     * how leaf nodes are determined.
     *
     * @param root the root node to use for this model.
     * @param asksAllowsChildren if true, a node is a leaf if it does not
     *          allow children; otherwise, if it has no children.
     * @param columnIdentifiers the column identifiers to use for this model.
     */
    public DefaultTreeTableModel(TreeTableNode root, boolean asksAllowsChildren,
            Object[] columnIdentifiers) {
        super(root, asksAllowsChildren);
        mCellsEditable = true;
        this.setColumnIdentifiers(columnIdentifiers);
    }

    /**
     * Constructs a TreeTable as described above, with a boolean indicating
     * how leaf nodes are determined.
     *
     * @param root the root node to use for this model.
     * @param asksAllowsChildren if true, a node is a leaf if it does not
     *          allow children; otherwise, if it has no children.
     * @param columnIdentifiers the column identifiers to use for this model.
     */
    public DefaultTreeTableModel(TreeTableNode root, boolean asksAllowsChildren,
            ArrayList columnIdentifiers) {
        super(root, asksAllowsChildren);
        mCellsEditable = true;
        this.setColumnIdentifiers(columnIdentifiers);
    }

    /**
     * Returns the number of columns in this model.
     * @return int the number of columns in this model
     */
    public int getColumnCount() {
        if (columnIdentifiers == null) {
            return 0;
        }
        return columnIdentifiers.size();
    }

    /**
     * Returns the name for column <code>column</code>.
     * If the column has no identifier, returns a default name (A, B, ...).
     * @param column the column being queried
     * @return the column name
     */
    public String getColumnName(int column) {
        if (columnIdentifiers != null && columnIdentifiers.size() > column) {
            Object id = columnIdentifiers.get(column);
            // A null identifier falls back to the generated name, as does a column past the list's
            // end.
            if (id == null) {
                return getDefaultColumnName(column);
            }
            return id.toString();
        }
        return getDefaultColumnName(column);
    }

    /**
     * Returns the most specific superclass for all the cell values
     * in the column
     *
     * @param column the index of column
     * @return the common ancestor class of the object values in the model.
     */
    public Class getColumnClass(int column) {
        // Column 0 is the tree column unless the root is a TreeTableNode naming another.
        int treeColumn = 0;
        Object root = this.getRoot();
        if ((root != null) && (root instanceof TreeTableNode)) {
            treeColumn = ((TreeTableNode) root).getTreeColumn();
        }

        if (column == treeColumn) {
            return TreeTableModel.class;
        }

        return Object.class;
    }

    /**
     * Returns the value for the specified column of the given node.
     *
     * @param node the TreeTableNode being queried
     * @param column the column being queried
     * @return the value Object for the specified column
     */
    public Object getValueAt(Object node, int column) {
        return ((TreeTableNode) node).getValueAt(column);
    }

		    /**
     * convenience method -- subclasses need only call this method to have either
     * all cells editable or all cells non editable.
     *
     * @param cellsEditable - if true we will return true for all cells
     * in @see isCellEditable(Object, int)
     */
    public void setAllCellsEditable(boolean  cellsEditable)   {

        mCellsEditable = cellsEditable;
    }

    /**
     * The tree column is always editable; other cells are editable unless
     * disabled with @see setAllCellsEditable(boolean)
     *
     * @param node the TreeTableNode being queried
     * @param column the column being queried
     * @return boolean indicating if cell is editable
     */
    public boolean isCellEditable(Object node, int column) {
	int treeColumn = 0;
        Object root = this.getRoot();
        if ((root != null) && (root instanceof TreeTableNode)) {
            treeColumn = ((TreeTableNode) root).getTreeColumn();
        }

        // The tree column stays editable so expand and collapse keep working.
        if (column == treeColumn) {
            return true;
        }
        return mCellsEditable;
    }

    /**
     * Sets the value for the cell at <code>row</code> and <code>column</code>.
     * <code>value</code> is the new value. This sends <code>nodeChanged</code>
     * to listeners, and if the parent node is sorted, listeners are notified
     * that the parent was sorted.
     *
     * @param value the new value to set at the desired cell.
     * @param node the node at which to set the value.
     * @param row the row index at which to set the value.
     * @param column the column index at which to set the value.
     */
    public void setValueAt(Object value, Object node, int row, int column) {
        TreeTableNode ttNode = ((TreeTableNode) node);
        ttNode.setValueAt(value, column);
        // The value is set and announced first; the sorted parent is then reported as sorted,
        // since its order may depend on the new value.
        nodeChanged(ttNode);

        TreeTableNode parent = (TreeTableNode) ttNode.getParent();
        if ((parent != null) && parent.isSorted()) {
            this.nodeSorted(parent);
        }
    }

    /**
     * Invoked when the user has edited the value in the cell;
     * newValue is the new value.
     *
     * @param path TreePath of the edited cell
     * @param newValue new value for the cell
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
        // DefaultTreeModel stores the new value as the user object and fires nodeChanged. The last
        // path component must be a TreeTableNode.
        super.valueForPathChanged(path, newValue);
        TreeTableNode node = (TreeTableNode) path.getLastPathComponent();
        TreeTableNode parent = (TreeTableNode) node.getParent();
        if ((parent != null) && parent.isSorted()) {
            nodeSorted(parent);
        }
    }

    /**
     * Sets the column identifiers, and generates all needed tree path
     * and model events.
     * @param newIdentifiers the array of new column identifiers
     * @see #setColumnIdentifiers(ArrayList)
     */
    public void setColumnIdentifiers(Object[] newIdentifiers) {
        setColumnIdentifiers(convertToArrayList(newIdentifiers));
    }

    /**
     * Sets the column identifiers, and generates all needed tree path
     * and model events.
     * @param newIdentifiers the ArrayList of new column identifiers
     */
    public void setColumnIdentifiers(ArrayList newIdentifiers) {
        if (newIdentifiers != null) {
            // The caller's list is stored as is, so later changes to it show in the model. null
            // becomes an empty list.
            columnIdentifiers = newIdentifiers;
        } else {
            columnIdentifiers = new ArrayList();
        }
        // Fired with a null path, so listeners must accept one. In the constructors no listener
        // can be registered yet.
        fireTreeStructureChanged(this, null, null, null);
    }

    /**
     * Adds a node to the parent at the index the parent chooses for it.
     */
    public void addNodeInto(TreeTableNode newChild, TreeTableNode parent) {
        // The parent decides where the child goes, e.g. to keep its order.
        int index = parent.getIndexForNewChild(newChild);
        insertNodeInto(newChild, parent, index);
    }

    /**
     * Used to insert newChild at location index in parents children.
     * If the parent gets its first child and the grandparent is sorted,
     * listeners are notified that the grandparent was sorted.
     */
    public void insertNodeInto(MutableTreeNode newChild, MutableTreeNode parent, int index) {
        super.insertNodeInto(newChild, parent, index);

        TreeTableNode grandParent = (TreeTableNode) parent.getParent();
        // A parent's first child makes it a non-leaf, so a sorted grandparent's listeners are told
        // it was sorted.
        if ((grandParent != null) && grandParent.isSorted()
			&& parent.getChildCount() == 1) {
        			this.nodeSorted(grandParent);
        }
    }

    /**
     * Sets the sort comparator to use for sorting by the column models
     * which corresponds to the given column index.
     *
     * @param comparator the instance of TreeTableNodeComparator to use for
     * sorting.
     * @param column the index of the column in the model to tie to this comparator
     */
    public void setSortComparatorForColumn(TreeTableNodeComparator comparator,
            int column) {
        if (sortComparators == null) {
            sortComparators = new HashMap();
        }
        // A later comparator for the same column replaces the earlier one.
        sortComparators.put(new Integer(column), comparator);
    }

    // from SortableTableModel
    /**
     * Sorts the model on the given column in ascending or descending order.
     *
     * @param column the index of the column in the table to utilize as the
     * sort key.
     * @param ascending the boolean flag indicating if the sort is ascending
     */
    public void sort(int column, boolean ascending) {
        if (root != null) {
            TreeTableNodeComparator comparator = null;

            // Check first to see if a special comparator was registered
            // for this column
            if (sortComparators != null) {
                comparator = (TreeTableNodeComparator) sortComparators.get(new Integer(
                        column));
            }

            // A registered comparator takes precedence over the node's own sort. The whole tree is
            // sorted and listeners are notified from the root.
            if (comparator != null) {
                ((TreeTableNode) root).sort(comparator, column, ascending,
                        asksAllowsChildren);
            } else {
                ((TreeTableNode) root).sort(column, ascending,
                        asksAllowsChildren);
            }

            nodesSorted();
        }
    }

    /**
     * Invoke this method if you've invoked sort on the root node and
     * want to notify listeners that all nodes have been sorted.
     */
    public void nodesSorted() {
        nodeSorted(root);
    }

    /**
     * Invoke this method if you've invoked sort on a node and
     * want to notify listeners that that node has been sorted.
     */
    public void nodeSorted(TreeNode node) {
        if (node != null) {
            fireTreeTableSorted(this, getPathToRoot(node));
        }
    }

    /**
     * Notifies all listeners that all the nodes in <code>path</code>
     * were sorted.
     *
     * @param source the source of the {@link TreeModelEvent}; normally
     * this DefaultTreeTableModel.
     * @param path the path to the TreeTableNode that was sorted relative to
     * the root of this model.
     * @see TreeTableModelListener
     */
    protected void fireTreeTableSorted(Object source, Object[] path) {
        Object[] listeners = listenerList.getListenerList();
        TreeModelEvent e = null;

        // Process the listeners last to first, notifying
        // TreeTableModelListeners first
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i + 1] instanceof TreeTableModelListener) {
                if (e == null) {
                    e = new TreeModelEvent(source, path, null, null);
                }

                ((TreeTableModelListener) listeners[i + 1]).treeSorted(e);
            }
        }

        // Plain TreeModelListeners are notified of the sort
        // with a treeStructureChanged event.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class) {
                // A TreeTableModelListener registered as a TreeModelListener gets only treeSorted,
                // never a treeStructureChanged as well.
                if (!(listeners[i + 1] instanceof TreeTableModelListener)) {
                    if (e == null) {
                        e = new TreeModelEvent(source, path, null, null);
                    }
                    ((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
                }
            }
        }
    }

    // -- Static methods --

    /* Converts a given array of column identifiers (Object instances)
     * to an ArrayList of column Identifier objects.
     */
    protected static ArrayList convertToArrayList(Object[] anArray) {
        if (anArray == null) {
            // null is passed through so setColumnIdentifiers turns it into an empty list.
            return null;
        }
        ArrayList al = new ArrayList(anArray.length);
        for (int i = 0; i < anArray.length; i++) {
            al.add(anArray[i]);
        }
        return al;
    }

    private String getDefaultColumnName(int column) {

        String result = "";
        while (column >= 0) {
            // Bijective base 26: 0 is A, 25 is Z, 26 is AA, 27 is AB and 702 is AAA. A negative
            // column yields "".
            result = (char) ((char) (column % 26) + 'A') + result;
            column = column / 26 - 1;
        }

        return result;
    }
}
