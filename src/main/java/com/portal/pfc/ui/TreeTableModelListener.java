package com.portal.pfc.ui;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * TreeTableModelListener defines the interface for an object that listens to
 * changes in a TreeTableModel.
 *
 */

public interface TreeTableModelListener extends TreeModelListener {

    /**
     * Sort notification, added to the usual TreeModelListener callbacks.
     */
    public void treeSorted(TreeModelEvent e);
}
