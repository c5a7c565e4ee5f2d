package com.portal.pfc.ui.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Proxy table model that forwards all calls to an underlying TableModel.
 */
public class SortTableModel extends AbstractTableModel implements TableModelListener
{
    /**
     * Null until setModel; getRowCount and getColumnCount then report 0, other methods need it
     * set.
     */
    protected TableModel mModel; 	// Data from some Model

    /**
     * Get the model for this table
     *
     * @return model associated with this table
     */
    public TableModel getModel()
    {
	return mModel;
    }

    /**
     * Connects this proxy to a TableModel and
     * listens for its changes.
     *
     * @param model 		TableModel providing the actual data
     */
    public void setModel(TableModel model)
    {
	mModel = model;
	// The model must not be null; its changes reach this proxy through tableChanged.
	mModel.addTableModelListener(this);
    }
     
    /**
     * Forwards a change of the underlying model to this
     * model's listeners.
     *
     * @param event the TableModelEvent triggering this call
     */
    public void tableChanged(TableModelEvent event)
    {
	// The same event object is forwarded, so row indexes in it refer to the underlying model.
	fireTableChanged(event);
    }

/**
 * getValueAt
 *
 * Returns mModel.getValueAt(row, column)
 * for the given row
 *
 * @param row row of the data requested
 * @param column column of the data requested
 * @return object corresponding to the data requested
 */
public Object getValueAt(int row, int column)
{
    // The row is passed unchanged; SortTableController maps it before reaching the model.
    return mModel.getValueAt(row, column);
}

/**
 * Set the value at the given location of the underlying model.
 *
 * @param value object value to store
 * @param row integer row of value
 * @param column integer column of value
 */
public void setValueAt(Object value, int row, int column)
{
    mModel.setValueAt(value, row, column);
}

/**
 * Get the number of rows within this table
 *
 * @return rowCount number of rows
 */
public int getRowCount()
{                     
    return (mModel == null) ? 0 : mModel.getRowCount();
} 

/**
 * Get the number of columns within this table
 *
 * @return columnCount number of columns
 */
public int getColumnCount()
{                         
    return (mModel == null) ? 0 : mModel.getColumnCount();
} 

/**
 * Get the name of a table column
 *
 * @return columnName The column name
 */
public String getColumnName(int column)
{
   return mModel.getColumnName(column);
}

/**
 * Get the columns class data type
 *
 * @return columnClass The column data type as an object
 */
public Class getColumnClass(int column)
{
   return mModel.getColumnClass(column);
}

/**
 * Is the cell at the specified location editable
 *
 * @return cellEditable cell editable
 * @param row row, column column specified
 */
public boolean isCellEditable(int row, int column)
{
   return mModel.isCellEditable(row, column);
}

}
