package com.portal.pfc.ui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/** The TableModel used by the PFCTable class when the data
 * is contained in a List object. NOTE* the underlying data list
 * structure is (List(rows) of List of objects (columns)),
 * so the data for the table is stored internally based on rows
 * For example, a list containing the data for 3 rows of data
 * would look like this:
 * <pre>
 *     listData.add(0, {"1/1/2001", "XFG", "23.00"});
 *     listData.add(1, {"5/1/2001", "QYV", "22.00"});
 *     listData.add(2, {"5/1/2001", "VZI", "27.50"});
 *     listData.add(3, {"6/1/2001", "UZS", "28.00"});
 * </pre>
 * To Create a PFCTable which uses this model, call:
 * <pre>
 *    PFCTable myTable = new PFCTable();   //default constructor
 *    myTable.setModel(new ListTableModel(listData, columnHeaders), sortable_bool);
 * </pre>
 * NOTE** Use the PFCTable boolean sort property setModel(TableModel model, boolean sortable)
 * or the bulk column sort class to setup columns for sorting using the non-default
 * constructor (which is set to default sortable == true).
 * Use the following syntax to set columns sortable one by one after the setModel is called:
 * <pre>
 *    pfcTable.setSortable(false);        //turn off sort for non specified cols
 *    pfcTable.setSortableColumn(0);      //turn ony sort for column #0
 *    pfcTable.setSortableColumn(1);      //turn ony sort for column #1
 * </pre>
 */

public class ListTableModel extends AbstractTableModel {

  protected List dataList;
  protected List headerList;


  public ListTableModel() {
    this(null, null);
  }

  public ListTableModel(List data) {
    this(data, null);
  }

  /**
   * Constructs a ListTableModel from the given rows and headers;
   * a null argument gives an empty list.
   */
  public ListTableModel(List data, List headers) {
    // The given list is stored as is, not copied, so later changes made directly to it skip the
    // table events.
    if (data == null)
    {
      dataList = new ArrayList();
    }
    else
    {
      setDataList(data);
    }
    if (headers == null)
    {
      headerList = new ArrayList();
    }
    else
    {
      setHeaderList(headers);
    }

  }

  public boolean isCellEditable(int row, int col) {
    return true;
  }

  public int getRowCount() {
    return dataList.size();
  }

  public int getColumnCount() {
    // The constructor and setHeaderList never leave headerList null.
    if (headerList==null)
    {
      return 0;
    }
    return headerList.size();
  }

  /**
   * A null header falls back to AbstractTableModel's default name for that index.
   */
  public String getColumnName(int col) {
    Object obj = headerList.get(col);
    if (obj != null) return obj.toString();
    return super.getColumnName(col);
  }

  /**
   * getColumnClass calls this with row 0. On an empty list this returns null instead of failing,
   * so the column class becomes String.
   */
  public Object getValueAt(int row, int col) {
    if (dataList.isEmpty())
      return null;

    List rowList = (List) dataList.get(row);
    return rowList.get(col);
  }

  public List getDataAt(int row)
  {
    return (List)dataList.get(row);
  }

  public List getDataList() {
    return dataList;
  }

  public void setValueAt(Object val, int row, int col) {
    List rowList = (List) dataList.get(row);
    rowList.set(col, val);
    fireTableChanged(
      new TableModelEvent(this, row, row, col));
  }

  /**
   * The class comes from row 0 only. If that cell is null or there are no rows, the column is
   * treated as String.
   */
  public Class getColumnClass(int col) {
    Object obj = getValueAt(0, col);
    if (obj != null)
    {
      return obj.getClass();
    } else {
      return String.class;
    }

  }


  public void setDataList(List data) {
    dataList = data;
    fireTableChanged(new TableModelEvent(this, 0,
      getRowCount() - 1, TableModelEvent.ALL_COLUMNS,
      TableModelEvent.INSERT));
  }

  public void setHeaderList(List headers) {
    if(headers != null)
    {
      headerList = headers;
    }
    else
    {
      headerList = new ArrayList();
    }

    fireTableStructureChanged();  // get known header changes
  }

  public void addColumn(Object newCol)
  {
    headerList.add(newCol);
    fireTableStructureChanged();  // get known header changes
  }

  public void addRow(List rowData) {
    if (rowData == null )
    {
      // A null row is replaced by a row of getColumnCount() nulls, so getValueAt and setValueAt
      // can index every column.
      rowData = new ArrayList(Collections.nCopies(getColumnCount(), null));      //dont add a null row object, add a new columnCount row object instead
    }
    dataList.add(rowData);
    int rowCount = getRowCount();
    fireTableChanged(new TableModelEvent(this, rowCount-1,
      rowCount-1, TableModelEvent.ALL_COLUMNS,
      TableModelEvent.INSERT));
  }

  public void addRow(int row, List rowData) {
    if (rowData == null )
    {
      rowData = new ArrayList(Collections.nCopies(getColumnCount(), null));      //dont add a null row object, add a new columnCount row object instead
    }
    dataList.add(row, rowData);
    fireTableChanged(new TableModelEvent(this, row,
      row, TableModelEvent.ALL_COLUMNS,
      TableModelEvent.INSERT));
  }

  /**
   * Each element of rowData must itself be a row List. The event range is computed after addAll:
   * with 5 rows and 3 added, rows 5 to 7 are reported.
   */
  public void addRowBatch(List rowData) {
    dataList.addAll(rowData);
    int rowCount = getRowCount();
    fireTableChanged(new TableModelEvent(this, rowCount - rowData.size(),
      (rowCount-1), TableModelEvent.ALL_COLUMNS,
      TableModelEvent.INSERT));
  }

  public void removeRow(int row) {
    dataList.remove(row);
    fireTableRowsDeleted(row, row);
  }

    /**
     * Returning early on an empty list avoids a delete event whose last row would be -1.
     */
    public void removeAllRows() {
    int rows = dataList.size();
    if ( rows == 0) return;
    dataList.clear();
    fireTableRowsDeleted(0, rows - 1);
    }

}
