package com.portal.pfc.ui.table;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * SortTableController
 * 
 * A sorting front end to an actual TableModel. Rows are presented through
 * an index mapping, so the underlying model itself is never reordered.
 *
 * Sorting is a merge sort over the index mapping. If a Class-Comparator
 * mapping has been provided through the setCompare method, it is used
 * instead of the default routine TableSortRoutines.compareData.
 */
public class SortTableController extends SortTableModel
{
    private ArrayList mSortColumnList = new ArrayList(); 
    private boolean      mSortAscending = true;
    private static final String EMPTY_STR = "";
    /**
     * mSortIndexes[viewRow] is the model row shown at that view row; its length must equal the
     * model's row count.
     */
    private int[]        mSortIndexes;     // just the Mapping

    private HashMap mObjectCompare;
    private ColumnIdentifier mColumnId;
    private MouseAdapter mSortMouseListener;
    private int mLastColumnSorted = -1;
    private boolean mLastSortOrder;

    /**
     * Static, so the saved selection is shared by all controllers; saveDataPosition replaces it on
     * each call.
     */
    private static HashMap sSortPositionMap;
    private static int sSortPositionKey = 1;
    
    /**
     * Construct a SortTableController, do not use any data
     */
    public SortTableController()
    {
	// mModel stays null here until setModel is called.
	mSortIndexes = new int[0];
    }

    /**
     * Constructs a SortTableController connected to
     * a TableModel.
     *
     * @param model 		TableModel providing the actual data
     */
    public SortTableController(TableModel model)
    {
	setModel(model);
    }

    public void setModel(TableModel model)
    {
        // make the Model Link and install the 
        // handle tableChanged to listen.

	super.setModel(model);
	// A new model always starts in identity order; a previous sort is not reapplied.
	init_sort_indexes();
    }

    /**
     * Fires the table changed event
     *
     * @param e TableModelEvent with information about what event happened
     */
    public void fireTableChangedEvent(TableModelEvent e)
    {
	// The mapping is reset to identity before listeners see the event, so they read unsorted rows.
	init_sort_indexes();
	super.tableChanged(e);
    }

    /**
     * Forwards the event; rows inserted into or deleted from the
     * original model, or a change of its row count, re-initialize
     * the index list first.
     *
     * @param event the TableModelEvent triggering this call
     */
    public void tableChanged(TableModelEvent event)
    {
	int type = event.getType();
	// Re-initializing drops the current sort; UPDATE events that keep the row count leave the sort
	// in place.
	if (type == TableModelEvent.INSERT || type == TableModelEvent.DELETE
		|| mSortIndexes.length != mModel.getRowCount())
		init_sort_indexes();
	super.tableChanged(event);
    }
    
    /**
     * Gets the integer index corresponding to the last
     * column sorted in this sort table model.
     * @return column integer the last column index sorted
     */
    public int getLastColumnSorted()
    {
	return mLastColumnSorted;
    }
    
    /**
     * Sets the last clicked column in the 
     * sort table model.
     * @param columnIndex	 the last column sorted index
     */
    public void setLastColumnSorted(int columnIndex)
    {
	mLastColumnSorted = columnIndex;
    }

    /**
     * Gets the state of the last sort order.
     * @return boolean whether the last sort order was
     *		       asc = true or desc =false
     */
    public boolean getLastSortOrder()
    {
	return mLastSortOrder;
    }
    
    /**
     * Sets the last sort order boolean state.
     * @param sortOrder	 true = ascending, false = descending
     */
    public void setLastSortOrder(boolean sortOrder)
    {
	mLastSortOrder = sortOrder;
    }

    /**
     *
     * Rather than return mModel.getValueAt(row, column), given what we
     * know about our sorted set of indexes, we can find the data element
     * from our model in the sorted location by applying the mapping:   
     *
     *               mModel.getValueAt(mSortIndexes [ row ],column)
     *
     * 			for the given model/view row
     *
     * @param rowIndex row of the data requested
     * @param columnIndex column of the data requested
     * @return object corresponding to the data requested
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
	// The check only logs; a rowIndex beyond the mapping throws ArrayIndexOutOfBoundsException.
	checkSortTableModel();
	return mModel.getValueAt(mSortIndexes[rowIndex], columnIndex);
    }

    /**
     * Set the value to the location in the current sorted view.
     *
     * @param aValue object value to store
     * @param rowIndex integer row of value
     * @param columnIndex integer column of value
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
	checkSortTableModel();
	// super.setValueAt writes straight to the model, so the view row is mapped here first.
	super.setValueAt(aValue, mSortIndexes[rowIndex], columnIndex);
    }

    /**
     * Gets actual row in the table model for the current
     * model/view row in the sorted view
     *
     * @param row row index to get
     * @return the row index in the underlying model
     */
    public int getDataRow(int row)
    {
	checkSortTableModel();
	return mSortIndexes[row];
    }

    /**
     * Will re-sort the list to the last column/ascending sort order
     * used.
     */
    public void reSort(TableColumnModel columnModel)
    {
	reSort(columnModel, -1);
    }

    /**
     * Will re-sort the list to the last column/ascending sort order
     * used. If a view index is provided, this table's header
     * rendering will be reset to display the arrow on that column.
     */
    public void reSort(TableColumnModel columnModel, int viewColumnIndex)
    {
	// Nothing has been sorted yet, so there is nothing to redo.
	if (mLastColumnSorted == -1)
	    return;

	TableColumn col = null;
	// Without a view index, the view column whose model index equals the last sorted column
	// supplies the identifier.
	if (viewColumnIndex != -1)
	    col = columnModel.getColumn(viewColumnIndex);
	else
	    for (int i = 0; i < columnModel.getColumnCount(); i++)
		if (columnModel.getColumn(i).getModelIndex() == mLastColumnSorted)
		    col = columnModel.getColumn(i);

	// The identifier must be a ColumnIdentifier; compareData reads the column's data type from it.
	mColumnId = (ColumnIdentifier)col.getIdentifier(); 
	sort_column(mLastColumnSorted, mLastSortOrder);

	// Header arrows move only when the caller gives the view column.
	if (viewColumnIndex != -1)
	{
	    mSortAscending = mLastSortOrder;
	    setColumnHeader(columnModel, viewColumnIndex);
	}
    }

    /**
     * sort_column
     *
     * Sorts the index mapping on a single column and notifies
     * listeners that the table contents changed.
     */
    public void sort_column(int columnIndex, boolean sort_ascending)
    {
	mSortAscending = sort_ascending;   
	mLastColumnSorted = columnIndex;
	mLastSortOrder = mSortAscending;
	// Only one sort level is kept; compare walks the list, so extra entries would act as
	// tie-breakers.
	mSortColumnList.clear();
	mSortColumnList.add(new Integer(columnIndex));
	// Sorts the current mapping, not identity order; the merge sort is stable, so rows equal on
	// this column keep their previous relative order.
	sort(this);
	// super is called directly so the reset checks in this class's tableChanged are skipped; the
	// event marks every row changed.
	super.tableChanged(new TableModelEvent(this));
    }

    /** 
     * Add a sort header listener to this table header. 
     * This will be done by retrieving TableColumn information 
     * from the enclosing table. 
     *
     * @param table JTable to which we add a mouse listener
     */
    public void addSortTableHeaderListener(JTable table)
    {
	table.setColumnSelectionAllowed(false);
        mSortMouseListener = new TableSortMouseAdapter(this, table); 
	
	// get the table header and register the listener
	JTableHeader tableHeader = table.getTableHeader();
	if (tableHeader != null)
	    tableHeader.addMouseListener(mSortMouseListener); 
    }

    /**
     * Sets the ColumnHeader visual representation
     * @param model		the TableColumnModel associated
     * @param columnIndex	the Column index in the Table ColumnModel
     */
    public void setColumnHeader(TableColumnModel model, int columnIndex)
    {
	TableColumn column = null;
	SortColumnRenderer renderer = null;
	int size = model.getColumnCount();
	for (int i = 0; i < size; i++)
	{
	    column = model.getColumn(i);
	    // Every header renderer must be a SortColumnRenderer or null; any other type throws
	    // ClassCastException.
	    renderer = (SortColumnRenderer)column.getHeaderRenderer();
	    if (renderer != null)
	    {
		// columnIndex is a view index, matched against positions in the column model.
		if (i == columnIndex)
		    renderer.setSortingColumn(true);
		else
		    renderer.setSortingColumn(false);
	    }
	}
    }

    /**
     * Records the contents of the selected rows so that the
     * selection can be restored after a sort.
     */
    public void saveDataPosition(JTable table)
    {
	// Each selected row is stored as the concatenated text of its cells, keyed by selection order.
	// Example: cells "A", null, "7" are stored as "A7".
	SortTableController.sSortPositionMap =
				    new HashMap(sSortPositionKey);
	StringBuffer value = new StringBuffer(EMPTY_STR);
	int num_rows = table.getSelectedRowCount();
	if (num_rows == -1)
	    return;
	int this_row = 0;
	int[] selected_rows = table.getSelectedRows();
	for (int row = 0; row < num_rows; row++, this_row++)
	{
	    value.delete(0, value.length());
	    for (int col = 0; col < table.getColumnCount(); col++)
		value.append((table.getValueAt(selected_rows[this_row], col) == null ? EMPTY_STR : table.getValueAt(selected_rows[this_row], col)).toString());
	    SortTableController.sSortPositionMap.put(new Integer(row), value.toString()); 
	}
    }

    /**
     * restoreDataPosition
     *
     * Re-selects the rows whose contents match the rows
     * recorded by saveDataPosition.
     */
    public void restoreDataPosition(JTable table)
    {
	// saveDataPosition must have run first; before that the map is null.
	if (!SortTableController.sSortPositionMap.isEmpty())
	{
	    StringBuffer temp = new StringBuffer(EMPTY_STR);
	    // Selection is cleared so that only rows whose text matches a saved row end up selected;
	    // identical-looking rows are all re-selected.
	    table.clearSelection();

	    int rowCount = table.getRowCount();
	    int columnCount = table.getColumnCount();
	    for (int row = 0; row < rowCount; row++)
	    {
		temp.delete(0, temp.length());
		for (int col = 0; col < columnCount; col++)
		    temp.append((table.getValueAt(row, col) == null ? EMPTY_STR : table.getValueAt(row, col)).toString());

		// see if the row data is one of the selected rows
        	Enumeration elementsEnum =
			Collections.enumeration(SortTableController.sSortPositionMap.values());
        	while (elementsEnum.hasMoreElements()) 
        	{
        	    String selected_row_value = (String)elementsEnum.nextElement();
                    if (selected_row_value.equals(temp.toString()))
                    {
        		    // addRowSelectionInterval keeps earlier matches, building a multi-row
        		    // selection.
        		    table.addRowSelectionInterval(row, row);
        		    break;
                    }
		}
	    }
        }
    }

    /**
     * Returns the mouse listener defined in the class
     * @return MouseAdapter the mouse listener
     */
    public MouseAdapter getMouseListener()
    {
	return mSortMouseListener;
    }

    /**
     * To compare a specific object type in a table row,
     * use this.
     */
    public void setCompare(Class c, Comparator compare)
    {
	// Created on first use; keys are exact classes.
	if (mObjectCompare == null)
	    mObjectCompare = new HashMap();
	mObjectCompare.put(c, compare);
    }

    /** 
     * Compares two model rows on the given column.
     *
     * @param row1 row index in the underlying model
     * @param row2 row index in the underlying model
     * @param column the column of the data to compare
     *
     * The row1/row2 values are row indexes of the underlying model, so the data
     * is always read from mModel directly rather than through the sorted view.
     */
    private int compare_rows_using_column(int row1, int row2, int column)
    {
	// Nulls come first in ascending order, and two nulls are equal.
	TableModel data = mModel; 
        Object obj1 = data.getValueAt(row1, column);
        Object obj2 = data.getValueAt(row2, column);

        // Check for nulls. 
        if (obj1 == null && obj2 == null)
	    return 0;
	else if (obj1 == null)
	    return -1;
	else if (obj2 == null)
	    return 1;

	if (mObjectCompare != null)
	{
	    // Looked up by obj1's exact runtime class only; a registration for a superclass does not
	    // match.
	    Object obj = mObjectCompare.get(obj1.getClass());
	    if (obj != null)
	    {
		// cast local to Comparator and use instance method
		Comparator comp = (Comparator)obj;
		return comp.compare(obj1, obj2);
	    }
	}
	// Uses the column type in mColumnId, set by the last header click or reSort.
	return TableSortRoutines.compareData(mColumnId, obj1, obj2);
    }
    
    private int compare(int row1, int row2)
    {
	Integer column;
	int result;
	// Levels are tried in order and the first non-zero result decides; descending negates the
	// whole result.
	for (int level = 0; level < mSortColumnList.size(); level++) 
	{
	    column = (Integer)mSortColumnList.get(level);
	    result = compare_rows_using_column(row1, row2, column);
	    if (result != 0)
                return mSortAscending ? result : -result;
        }
	return 0;
    }

    private void init_sort_indexes()
    {
	int rowCount = mModel.getRowCount();
	mSortIndexes = new int[rowCount];
	
	// init indices
	for (int row = 0; row < rowCount; row++)
	    mSortIndexes[row] = row;
    }
    
    private void checkSortTableModel()
    {
	// Only logs; the mapping is not rebuilt here.
	if (mSortIndexes.length != mModel.getRowCount())
	    System.err.println("checkSortTableModel() - sorter not informed of model change");
    }

    private void sort(Object sender)
    {
	checkSortTableModel();
	// The clone is the scratch array and the result lands in mSortIndexes; both must start with
	// the same contents for the role-swapping recursion.
	sort_it(mSortIndexes.clone(), mSortIndexes, 0, mSortIndexes.length);
    }

    /**
     * Recursive merge sort over index arrays, alternating the roles
     * of the source and destination arrays at each level. It doesn't
     * depend on the table model except through compare().
     */
    private void sort_it(int[] from, int[] to, int low, int high)
    {
	int middle, p, q;
	
	// A range of 0 or 1 entries is already equal in both arrays.
	if ((high - low) < 2)
            return;

	middle = (low + high) / 2;
	// Halves are sorted into from, using to as scratch, so the merge below reads from and writes
	// to.
	sort_it (to, from, low, middle);
	sort_it (to, from, middle, high);

	p = low;
	q = middle;
	
	/* This is an optional short-cut; at each recursive call, check to
	   see if the elements in this subset are already ordered.  If so,
	   no further comparisons are needed; the sub-array can just be
	   copied.  The array must be copied rather than assigned otherwise
	   sister calls in the recursion might get out of sync.  If we are
	   comparing only 2 elements, then there is no need to do the copy. */
	
	if (high - low >= 4 && compare(from[middle-1], from[middle]) <= 0) 
	{
	    // For 4 or more entries, if the left half's last entry is not after the right half's
	    // first, the halves are already in order and are copied.
	    for (int i = low; i < high; i++)
            to[i] = from[i];
	    return;
	}

	// a normal merge. 
	for (int i = low; i < high; i++) 
	{
	    // The right entry is taken only when the left half is used up or strictly greater, so
	    // equal rows keep left-first order and the sort stays stable.
	    if (q < high && (p >= middle || compare(from[p], from[q]) > 0))
		to[i] = from[q++];
	    else
		to[i] = from[p++];
	}
    }

    /**
     * Swaps two entries of the index mapping, the equivalent
     * of a row swap for an entire record.
     */
    private void swap_it(int i, int j)
    {
	int temp = mSortIndexes[i];
	mSortIndexes[i] = mSortIndexes[j];
	mSortIndexes[j] = temp;
    }

    /** 
     * Mouse listener for the table header. A single left click
     * on a column header sorts the table on that column,
     * toggling the sort direction.
     */
    class TableSortMouseAdapter extends MouseAdapter
    {
        SortTableController mSorter;
        JTable              mSortTable;

        public TableSortMouseAdapter(SortTableController sorter, JTable sortTable) 
        {
	    mSorter    = sorter;
	    mSortTable = sortTable; 
        }

	private void setCursor(boolean waitCursor, Component comp)
	{
	    // Walks up to the enclosing root pane container; nothing changes if the table is not
	    // inside one.
	    while (comp != null && !(comp instanceof RootPaneContainer))
		comp = comp.getParent();
	    if (comp == null)
		return;

	    RootPaneContainer rpc = (RootPaneContainer)comp;
	    if (waitCursor)
	    {
		// The glass pane is shown so its wait cursor covers the whole window.
		rpc.getGlassPane().setVisible(true);
		rpc.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    }
	    else
	    {
		rpc.getGlassPane().setVisible(false);
		rpc.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
	    }
	}
        /**
         * setWaitCursor
         *
         * Shows the wait cursor on the glass pane of the
         * window containing the sort table
         */
        private void setWaitCursor()
        {
	  setCursor(true, mSortTable);
        }

        /**
         * setNormalCursor
         *
         * Restores the default cursor on the glass pane of the
         * window containing the sort table
         */
        private void setNormalCursor()
        {
	  setCursor(false, mSortTable);
        }

	/**
	 * Sorts on the column at the given header position
	 *
	 * @param x int representing the xlocation of click
	 */
	public void mouseClickSort(int x)
	{
	    // use mouse position relative to the column
	    TableColumnModel columnModel = mSortTable.getColumnModel();
	    // A click past the last column gives -1, which convertColumnIndexToModel passes through.
	    int viewColumn = columnModel.getColumnIndexAtX(x); 
	    int column = mSortTable.convertColumnIndexToModel(viewColumn); 
	    // Saved before any check, so the stored selection is replaced even when the click does not
	    // sort.
	    mSorter.saveDataPosition(mSortTable);
	    boolean sort_order = false;
	    
	    // if we have a valid model
	    // change the sort_order state
	    if (column != -1)
	    {
		TableColumn col = columnModel.getColumn(viewColumn);
		// Sets the enclosing controller's mColumnId, which compareData reads during the sort.
		mColumnId = (ColumnIdentifier)col.getIdentifier(); 

		// we don't want to try to sort
		// this column
		if (!mColumnId.isSortable())
		    return;

		setWaitCursor();
		// Each click flips the direction stored in the ColumnIdentifier; a click sorts opposite to
		// the identifier's current state.
		if (mColumnId.isAscending())
		{
		    sort_order = false;
		    mColumnId.setDescending();
		    mSorter.setColumnHeader(columnModel, viewColumn);
		}
		else
		{
		    sort_order = true;
		    mColumnId.setAscending();
		    mSorter.setColumnHeader(columnModel, viewColumn);
		}
		mSorter.sort_column(column, sort_order);
		mSorter.restoreDataPosition(mSortTable);
	    }
	    setNormalCursor();
	    // The header must repaint so the arrow follows the new sorting column.
	    mSortTable.getTableHeader().repaint();
	}

        /**
         * mouseClicked
         *
         * Sorts on the clicked column header (x position from event)
         * if the event was a single left click
         */
        public void mouseClicked(MouseEvent e)
        {
            // get selected column 
   	    if (((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) && e.getClickCount() == 1)
                mouseClickSort(e.getX()); 
        }
    }
}
