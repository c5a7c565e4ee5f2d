/*
 * Event describing a tree-table cell edit, holding the previous and new value plus the row and
 * column of the cell, all fixed at construction and read through getters.
 */
package com.portal.pfc.ui;

import java.awt.AWTEvent;

/**
 * TreeTableDataEvent
 * Event-Object identifies which value has been changed in the tree.
 *
 */
public class TreeTableDataEvent extends AWTEvent{

    Object aValue = null;
    Object pValue = null;
    int row = -1;
    int column = -1;    
    
    public TreeTableDataEvent(Object source, Object prevValue, Object modifiedValue, int selectedRow, int selectedColumn) {
	// The event id lies above AWT's reserved range so it cannot clash with built-in event ids.
	super(source, AWTEvent.RESERVED_ID_MAX+3);
	pValue = prevValue;
	aValue = modifiedValue;
	row = selectedRow;
	column = selectedColumn;    
    }

    public Object getPreviousValue(){
	return pValue;
    }

    public Object getModifiedValue(){
	return aValue;
    }

    public int getSelectedRow(){
	return row;
    }

    public int getSelectedColumn(){
	return column;
    }
}
