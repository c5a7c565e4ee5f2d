/*
 * Keeps TreeTableDataListener registrations; on fire it builds one TreeTableDataEvent and passes
 * it to each listener, and nothing is fired when source is null.
 */
package com.portal.pfc.ui;

import javax.swing.event.EventListenerList;

/** 
 * This class provides support of event handling for the TreeTableDataListener.
 *
 * @see TreeTableDataEvent
 * @see TreeTableDataListener
 *
 */
public class TreeTableDataSupport {

    private EventListenerList mList = new EventListenerList();

    public void addTreeTableDataListener(TreeTableDataListener l) {
	mList.add(TreeTableDataListener.class, l);
    }

    public void removeTreeTableDataListener(TreeTableDataListener l) {
	mList.remove(TreeTableDataListener.class, l);
    }

    public void fireTreeTableDataChanged(Object source, Object prevValue, Object modifiedValue, int selectedRow, int selectedColumn) {
	if (source != null) {
  	    Object[] list = mList.getListenerList();
	    TreeTableDataEvent e = new TreeTableDataEvent(source, prevValue, modifiedValue, selectedRow, selectedColumn);
	    // EventListenerList stores class and listener in pairs, so the loop steps by two from the
	    // end and notifies the most recently added listener first.
	    for (int i = list.length-2; i>=0; i-=2) {
		if (list[i] == TreeTableDataListener.class) {
		    ((TreeTableDataListener)list[i+1]).treeTableChanged(e);
		}
	    }
	}
    } 
}
