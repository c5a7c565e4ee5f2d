package com.portal.pfc.ui;

import javax.swing.tree.TreeModel;

/**
 * Any class implements TreeTableModel must provide the data for the
 * Tree_with_Table model.
 *
 */

public interface TreeTableModel extends TreeModel {

    // return number of cols that are not the tree
    public int getColumnCount();

    // column names
    public String getColumnName(int i);

    // column types
    public Class getColumnClass(int i);

    // value of node o at column i
    public Object getValueAt(Object o, int i);

    // whether node is editable or not
    public boolean isCellEditable(Object o, int i);

    // set the column "col" of node "o" with the value "v" with row "row" (the value comes first)
    public void setValueAt(Object v, Object o, int row, int col);
}
