/*
 * A JTable that wraps whatever model it is given in a SortTableController and tags each column
 * with a ColumnIdentifier recording its sortability and value type. setModel removes the previous
 * controller's header mouse listener, wraps the new model, rebuilds the identifiers and
 * SortColumnRenderer headers, and then registers the new controller's header listener. The
 * per-column queries and setters cast each column identifier to ColumnIdentifier, so they rely on
 * setModel or setSortableColumns having installed one. When the header UI is a
 * PortalTableHeaderUI, it is also told which columns are sortable.
 */
package com.portal.pfc.ui.table;

import com.portal.pfc.ui.plaf.PortalTableHeaderUI;

import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** Creates a sortable JTable. It automatically sets all columns to sortable by default when
 * using the class constructors or the set model method. This is changed by using
 * setModel(model, false) or setSortable(false). The default is true. The model is wrapped
 * in a SortTableController which handles the sorting.
 */
public class PFCTable extends JTable
{

    public PFCTable()
    {
        // JTable's constructor creates a default model and then calls setModel, which dispatches
        // to the override below, so even this table ends up wrapped and sortable.
        super(null, null, null);
    }

    public PFCTable(TableModel model)
    {
        this(model, true);
    }

    public PFCTable(TableModel model, boolean sortable)
    {
        setModel(model, sortable);
    }

    public PFCTable(int numRows, int numColumns)
    {
        this(new DefaultTableModel(numRows, numColumns));
    }

    public PFCTable(int numRows, int numColumns, boolean sortable)
    {
        this(new DefaultTableModel(numRows, numColumns), sortable);
    }

    public PFCTable(Vector rowData, Vector columnNames)
    {
        this(new DefaultTableModel(rowData, columnNames));
    }

    public PFCTable(Vector rowData, Vector columnNames, boolean sortable)
    {
        this(new DefaultTableModel(rowData, columnNames), sortable);
    }

    public PFCTable(Object rowData[][], Object columnNames[])
    {
        this(new DefaultTableModel(rowData, columnNames));
    }

    public PFCTable(Object rowData[][], Object columnNames[], boolean sortable)
    {
        this(new DefaultTableModel(rowData, columnNames), sortable);
    }

    public void setModel(TableModel newModel, boolean sortable)
    {
        // This must run before super.setModel, while getModel still returns the old controller.
        // Otherwise each call would leave that controller's listener on the header.
        removeTableHeaderMouseListeners();
        SortTableController sorter = new SortTableController(newModel);
        // With auto-created columns, JTable rebuilds its TableColumn objects after this call, so
        // the identifiers have to be installed afterwards, which setSortable does.
        super.setModel(sorter);
        setSortable(sortable);
        sorter.addSortTableHeaderListener(this);
    }

    public void setModel(TableModel newModel)
    {
        setModel(newModel, true);
    }

    public void setSortable(boolean sortable)
    {
        setSortableColumns(sortable);
    }

    /**
     * Returns true only when every column is sortable; a table with zero columns returns true.
     */
    public boolean isTableSortable()
    {
        TableColumn col = null;
        ColumnIdentifier columnId = null;
        TableColumnModel tcm = getColumnModel();
        int numColumns = getColumnCount();
        for(int i = 0; i < numColumns; i++)
        {
            col = tcm.getColumn(i);
            columnId = (ColumnIdentifier)col.getIdentifier();
            if(!columnId.isSortable())
                return false;
        }

        return true;
    }

    public boolean isColumnSortable(int columnIndex)
    {
        // An out-of-range index prints an error and reports the column as not sortable.
        if(!isValidIndex(columnIndex))
            return false;
        TableColumn col = null;
        ColumnIdentifier columnId = null;
        TableColumnModel tcm = getColumnModel();
        col = tcm.getColumn(columnIndex);
        columnId = (ColumnIdentifier)col.getIdentifier();
        return columnId.isSortable();
    }

    public void setSortableColumn(int columnIndex)
    {
        setSortableColumn(columnIndex, true);
    }

    /**
     * Only enabling a column notifies the header UI; disabling just clears the identifier's flag.
     */
    public void setSortableColumn(int columnIndex, boolean sortable)
    {
        if(!isValidIndex(columnIndex))
            return;
        if(sortable)
            setTableHeaderUI(columnIndex);
        TableColumnModel tcm = getColumnModel();
        TableColumn col = tcm.getColumn(columnIndex);
        ColumnIdentifier columnId = (ColumnIdentifier)col.getIdentifier();
        columnId.setSortable(sortable);
    }

    /**
     * Each entry must be an Integer column index. Every listed column gets a new sortable
     * identifier and renderer, which drops any type set earlier, such as alphanumeric. An invalid
     * index stops the loop, but earlier entries are already applied. For example, [0, 5, 1] on a
     * three-column table updates column 0, stops at 5, and leaves column 1 unchanged.
     */
    public void setSortableColumns(ArrayList columnList)
    {
        if(columnList == null)
            return;
        TableColumn col = null;
        ColumnIdentifier columnId = null;
        TableColumnModel tcm = getColumnModel();
        TableModel model = getModel();
        int columnIndex;
        int size = columnList.size();
        for(int i = 0; i < size; i++)
        {
            columnIndex = ((Integer)columnList.get(i)).intValue();
            if(!isValidIndex(columnIndex))
                return;
            col = null;
            if((col = tcm.getColumn(columnIndex)) != null)
            {
                setTableHeaderUI(columnIndex);
                columnId = new ColumnIdentifier(true);
                col.setIdentifier(columnId);
                col.setHeaderRenderer(new SortColumnRenderer(columnId));
                columnId.setColumnIdentifier(model.getColumnClass(columnIndex));
            }
        }

    }

    //The alpha numeric column can be used to sort strings that start with Alpha
    //and have a numeric substring followed at end of the string
    public void setAlphaNumericColumn(int columnIndex)
    {
        // This changes only the type flag of the existing identifier. A later setModel or
        // setSortable replaces the identifier and brings back the type derived from the column
        // class.
        if(!isValidIndex(columnIndex))
            return;
        TableColumn col = null;
        ColumnIdentifier columnId = null;
        TableColumnModel tcm = getColumnModel();
        col = tcm.getColumn(columnIndex);
        columnId = (ColumnIdentifier) col.getIdentifier();
        columnId.setIsAlphaNumeric();
    }

    /**
     * A new identifier and SortColumnRenderer are installed on every column even when sortable is
     * false, so the per-column methods can still cast identifiers afterward.
     */
    private void setSortableColumns(boolean sortable)
    {
        TableColumn col = null;
        ColumnIdentifier columnId = null;
        TableColumnModel tcm = getColumnModel();
        TableModel model = getModel();
        if(sortable)
            setTableHeaderUI();
        int numColumns = getColumnCount();
        for(int i = 0; i < numColumns; i++)
        {
            col = tcm.getColumn(i);
            columnId = new ColumnIdentifier(sortable);
            col.setIdentifier(columnId);
            col.setHeaderRenderer(new SortColumnRenderer(columnId));
            columnId.setColumnIdentifier(model.getColumnClass(i));
        }

    }

    private boolean isValidIndex(int columnIndex)
    {
        // Valid indices run from 0 to getColumnCount() - 1.
        if(columnIndex >= 0 && columnIndex < getColumnCount())
        {
            return true;
        } else
        {
            System.err.println("Error - invalid column index");
            return false;
        }
    }

    private void setTableHeaderUI()
    {
        BasicTableHeaderUI bt = getBasicTableHeaderUI();
        if(bt instanceof PortalTableHeaderUI)
            ((PortalTableHeaderUI)bt).setSortableColumns(true);
    }

    private void setTableHeaderUI(int columnIndex)
    {
        BasicTableHeaderUI bt = getBasicTableHeaderUI();
        if(bt instanceof PortalTableHeaderUI)
            ((PortalTableHeaderUI)bt).setSortableColumn(columnIndex, true);
    }

    private BasicTableHeaderUI getBasicTableHeaderUI()
    {
        // A null header makes the setTableHeaderUI methods skip the header update, because a null
        // value fails the instanceof test.
        if(getTableHeader() == null)
        {
            return null;
        } else
        {
            return (BasicTableHeaderUI)getTableHeader().getUI();
        }
    }

    private void removeTableHeaderMouseListeners()
    {
        if(getModel() instanceof SortTableController)
        {
            SortTableController old = (SortTableController)getModel();
            JTableHeader tableHeader = getTableHeader();
            if(tableHeader != null)
            {
                MouseAdapter adapter = old.getMouseListener();
                if(adapter != null)
                    tableHeader.removeMouseListener(adapter);
            }
        }
    }
}
