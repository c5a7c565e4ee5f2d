package com.portal.pfc.ui;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**This is a wrapper class takes a TreeTableModel and implements
 * the table model interface.  The implementation is trivial, with
 * all of the event dispatching support provided by the superclass:
 * the AbstractTableModel.
 **/

public class TreeTableModelAdapter extends AbstractTableModel {
    /**
     * Custom event type codes for TableModelEvent. They differ from the standard INSERT (1),
     * UPDATE (0) and DELETE (-1), so a listener must check getType to tell a sort or node
     * insertion from a plain update.
     */
    public static final int SORT = 2;
    public static final int NODE_INSERT = 3;
    
    private JTree tree;
    private TreeTableModel model;

    public TreeTableModelAdapter(TreeTableModel model, JTree tree) {
	this.tree = tree;
	this.model = model;

	// Table rows are the tree's visible rows, so expanding or collapsing changes the row count and
	// shifts every row below. The whole table is refreshed.
	tree.addTreeExpansionListener(new TreeExpansionListener() {
	    public void treeExpanded(TreeExpansionEvent event) {
		fireTableDataChanged();
	    }
	    public void treeCollapsed(TreeExpansionEvent event) {
		fireTableDataChanged();
	    }
	});

	// Install a TreeModelListener that can update the table when
	// tree changes.  We use delayedFireTableDataChanged as we can
	// not be guaranteed the tree will have finished processing
	// the event before us.
	model.addTreeModelListener(new TreeTableModelListener() {
	    public void treeNodesChanged(TreeModelEvent e) {
		delayedFireTableDataChanged();
	    }

	    public void treeNodesInserted(TreeModelEvent e) {
                delayedFireNodesInserted();
                
	    }

	    public void treeNodesRemoved(TreeModelEvent e) {
		delayedFireTableDataChanged();
	    }

	    public void treeStructureChanged(TreeModelEvent e) {
		delayedFireTableDataChanged();
	    }

	    public void treeSorted(TreeModelEvent e) {
		delayedFireTreeSorted();
	    }
        });
    }

    // Implementation of the TableModel Interface

    // MUST HAVE
    public int getColumnCount() {
	return model.getColumnCount();
    }

    // MUST HAVE
    public String getColumnName(int column) {
	return model.getColumnName(column);
    }

    // OPTIONAL
    public Class getColumnClass(int column) {
	return model.getColumnClass(column);
    }

    // OPTIONAL
    public int getRowCount() {
	return tree.getRowCount();
    }

    /**
     * This maps a visible table row to its tree node. It returns null when the row is outside
     * 0..getRowCount()-1, and the model methods below then receive a null node.
     */
    public Object nodeForRow(int row) {
	TreePath treePath = tree.getPathForRow(row);
	
	Object node = null;
	
	if (treePath != null) {
	    node = treePath.getLastPathComponent();
	}

	return node;
    }

    // OPTIONAL
    public Object getValueAt(int row, int column) {
	return model.getValueAt(nodeForRow(row), column);
    }

    // OPTIONAL
    public boolean isCellEditable(int row, int column) {
	return model.isCellEditable(nodeForRow(row), column);
    }

    // OPTIONAL
    public void setValueAt(Object value, int row, int column) {
	// Unlike getValueAt, the model receives the row index as well as the node.
	model.setValueAt(value, nodeForRow(row), row, column);
    }

    public void delayedFireTableDataChanged() {
	// We can not be guaranteed the tree will have finished processing
	// the event before us.  So, we delay the execution
	SwingUtilities.invokeLater(
	    new Runnable() {
		public void run() {
		    fireTableDataChanged();
		}
	    });
    }

    public void delayedFireTreeSorted() {
        // We can not be guaranteed the tree will have finished processing
        // the event before us.  So, we delay the execution
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    // A first row of 0 and a last row of Integer.MAX_VALUE over all columns marks
                    // every row as changed. The SORT type lets listeners react to a reorder rather
                    // than an edit.
                    TableModelEvent te =
                        new TableModelEvent(
                            TreeTableModelAdapter.this,
                            0,
                            Integer.MAX_VALUE,
                            TableModelEvent.ALL_COLUMNS,
                            SORT);
                    fireTableChanged(te);
                }
            });
    }

    public void delayedFireNodesInserted() {
        // We can not be guaranteed the tree will have finished processing
        // the event before us.  So, we delay the execution
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    // This uses the same whole-table range as a sort, and only the NODE_INSERT
                    // type tells the two apart. The inserted nodes' indices from the tree event
                    // are not passed on.
                    TableModelEvent te =
                        new TableModelEvent(
                            TreeTableModelAdapter.this,
                            0,
                            Integer.MAX_VALUE,
                            TableModelEvent.ALL_COLUMNS,
                            NODE_INSERT);
                    fireTableChanged(te);
                }
            });
    }

}
