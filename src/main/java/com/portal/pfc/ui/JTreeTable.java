package com.portal.pfc.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A JTable whose tree column (the column of class TreeTableModel) is drawn by a JTree.
 * The rows are the visible nodes of a DefaultTreeTableModel built over the given root.
 * Clicking a column header sorts the nodes by that column, clicking again reverses
 * the order. The expanded nodes and the selection are kept through sorts and inserts.
 *
 * @see TreeTableModel
 * @see TreeTableModelAdapter
 */
public class JTreeTable extends JTable {

    /** The JTree that draws the tree column. */
    private TreeTableCellRenderer tree;

    private DefaultTreeTableModel mTreeTableModel;
    private TreeTableDataSupport mDataSupport = new TreeTableDataSupport();

    // column sorted last and its order
    private int mSortColumn = -1;
    private boolean mAscending;

    // expanded paths and selection saved when the model reports a sort,
    // restored when the adapter's SORT or NODE_INSERT event arrives
    private ArrayList mSortedExpanded = new ArrayList();
    private TreePath[] mSortedSelection;

    /**
     * Constructs an empty JTreeTable (for bean builders).
     */
    public JTreeTable() {
        this(new DefaultTreeTableNode(), false, null);
    }

    /**
     * Constructs a JTreeTable showing the tree under <code>root</code>.
     *
     * @param root the root node
     * @param multipleSelection if true several rows may be selected, else one
     * @param columnNames the column identifiers; column names are their toString()
     */
    public JTreeTable(TreeTableNode root, boolean multipleSelection, ArrayList columnNames) {
        mTreeTableModel = new DefaultTreeTableModel(root, true, columnNames);

        // the tree draws the tree column
        tree = new TreeTableCellRenderer(mTreeTableModel);
        setModel(new TreeTableModelAdapter(mTreeTableModel, tree));

        // one selection for tree and table
        ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
        selectionWrapper.setSelectionMode(multipleSelection
            ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
            : TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setSelectionModel(selectionWrapper);
        setSelectionModel(selectionWrapper.getListSelectionModel());
        setSelectionMode(multipleSelection
            ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
            : ListSelectionModel.SINGLE_SELECTION);

        setDefaultRenderer(TreeTableModel.class, tree);
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

        if (tree.getCellRenderer() instanceof DefaultTreeCellRenderer) {
            DefaultTreeCellRenderer r = (DefaultTreeCellRenderer) tree.getCellRenderer();
            r.setTextSelectionColor(getSelectionForeground());
            r.setBackgroundSelectionColor(getSelectionBackground());
        }

        // no gaps, so that the tree rows line up with the table rows
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        tree.setRowHeight(getRowHeight());

        // keep what is expanded and selected while the model sorts
        mTreeTableModel.addTreeModelListener(new TreeTableModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {}
            public void treeNodesInserted(TreeModelEvent e) {}
            public void treeNodesRemoved(TreeModelEvent e) {}
            public void treeStructureChanged(TreeModelEvent e) {}
            public void treeSorted(TreeModelEvent e) {
                Enumeration expanded = tree.getExpandedDescendants(e.getTreePath());
                while (expanded != null && expanded.hasMoreElements()) {
                    mSortedExpanded.add(expanded.nextElement());
                }
                if (mSortedSelection == null) {
                    mSortedSelection = tree.getSelectionPaths();
                }
            }
        });

        // a header click sorts by that column
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = getTableHeader().columnAtPoint(e.getPoint());
                if (viewColumn != -1) {
                    sortByColumn(convertColumnIndexToModel(viewColumn));
                }
            }
        });
    }

    /**
     * Returns the JTree that draws the tree column.
     */
    public JTree getTree() {
        return tree;
    }

    public void addTreeTableDataListener(TreeTableDataListener l) {
        mDataSupport.addTreeTableDataListener(l);
    }

    /**
     * Sorts the nodes by the given model column: ascending on the first
     * request for a column, then alternating.
     */
    private void sortByColumn(int column) {
        mAscending = (column == mSortColumn) ? !mAscending : true;
        mSortColumn = column;
        mTreeTableModel.sort(column, mAscending);
    }

    /**
     * Sets the value and tells the TreeTableDataListeners of the change.
     */
    public void setValueAt(Object aValue, int row, int column) {
        Object prevValue = getValueAt(row, column);
        super.setValueAt(aValue, row, column);
        mDataSupport.fireTreeTableDataChanged(this, prevValue, aValue, row, column);
    }

    /**
     * A full table change would clear the selection: keep the selected
     * nodes, and after a sort the expanded nodes too.
     */
    public void tableChanged(TableModelEvent e) {
        if (tree == null) {
            super.tableChanged(e);
            return;
        }
        TreePath[] selection = tree.getSelectionPaths();
        if (e.getType() == TreeTableModelAdapter.SORT
            || e.getType() == TreeTableModelAdapter.NODE_INSERT) {
            ArrayList expanded = mSortedExpanded;
            mSortedExpanded = new ArrayList();
            for (int i = 0; i < expanded.size(); i++) {
                tree.expandPath((TreePath) expanded.get(i));
            }
            if (mSortedSelection != null) {
                selection = mSortedSelection;
                mSortedSelection = null;
            }
        }
        super.tableChanged(e);
        if (selection != null) {
            tree.setSelectionPaths(selection);
        }
    }

    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        if (tree != null) {
            tree.setRowHeight(rowHeight);
        }
    }

    /**
     * The JTree drawing the tree column: it is as tall as the table and
     * paints the row asked for by shifting itself up.
     */
    private class TreeTableCellRenderer extends JTree implements TableCellRenderer {
        private int visibleRow;

        public TreeTableCellRenderer(TreeModel model) {
            super(model);
        }

        public void setBounds(int x, int y, int w, int h) {
            super.setBounds(x, 0, w, JTreeTable.this.getHeight());
        }

        public void paint(Graphics g) {
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            visibleRow = row;
            return this;
        }
    }

    /**
     * The editor of the tree column: it passes mouse events to the tree
     * (so clicks expand and collapse nodes) and never starts editing.
     */
    private class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int r, int c) {
            return tree;
        }

        public Object getCellEditorValue() {
            return null;
        }

        public boolean isCellEditable(EventObject e) {
            if (e instanceof MouseEvent) {
                for (int counter = getColumnCount() - 1; counter >= 0; counter--) {
                    if (getColumnClass(counter) == TreeTableModel.class) {
                        MouseEvent me = (MouseEvent) e;
                        MouseEvent newME = new MouseEvent(tree, me.getID(), me.getWhen(),
                            me.getModifiersEx(), me.getX() - getCellRect(0, counter, true).x,
                            me.getY(), me.getClickCount(), me.isPopupTrigger(), me.getButton());
                        tree.dispatchEvent(newME);
                        break;
                    }
                }
            }
            return false;
        }
    }

    /**
     * A tree selection model whose row selection is the table's selection
     * model: a table selection selects the nodes on those rows, and the tree
     * keeps the rows of its selected nodes up to date.
     */
    private class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {
        private boolean updatingListSelectionModel;

        public ListToTreeSelectionModelWrapper() {
            getListSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    updateSelectedPathsFromSelectedRows();
                }
            });
        }

        ListSelectionModel getListSelectionModel() {
            return listSelectionModel;
        }

        public void resetRowSelection() {
            if (!updatingListSelectionModel) {
                updatingListSelectionModel = true;
                try {
                    super.resetRowSelection();
                } finally {
                    updatingListSelectionModel = false;
                }
            }
        }

        private void updateSelectedPathsFromSelectedRows() {
            if (!updatingListSelectionModel) {
                updatingListSelectionModel = true;
                try {
                    int min = listSelectionModel.getMinSelectionIndex();
                    int max = listSelectionModel.getMaxSelectionIndex();
                    clearSelection();
                    if (min != -1 && max != -1) {
                        for (int counter = min; counter <= max; counter++) {
                            if (listSelectionModel.isSelectedIndex(counter)) {
                                TreePath selPath = tree.getPathForRow(counter);
                                if (selPath != null) {
                                    addSelectionPath(selPath);
                                }
                            }
                        }
                    }
                } finally {
                    updatingListSelectionModel = false;
                }
            }
        }
    }
}
