/*
 * Callback receiving TreeTableDataEvent notifications, as fired by TreeTableDataSupport.
 */
package com.portal.pfc.ui;

import java.util.EventListener;

public interface TreeTableDataListener extends EventListener {
    public void treeTableChanged(TreeTableDataEvent event);
}
