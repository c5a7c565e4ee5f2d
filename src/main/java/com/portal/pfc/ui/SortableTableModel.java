package com.portal.pfc.ui;

/**
 *
 * A table model that can sort its rows by a column.
 *
 */
public interface SortableTableModel {

	/**
	 * @param column The id of the column on which to sort.
	 * @param descending If true, sort is in descending order, else ascending.
	 */
	public void sort(int column, boolean descending);

}
