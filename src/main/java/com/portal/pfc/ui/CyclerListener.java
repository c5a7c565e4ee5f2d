/*
 * Callback through which a Cycler delivers each increment or decrement event.
 */
package com.portal.pfc.ui;

import java.util.EventListener;

public interface CyclerListener extends EventListener {
  public void valueChange(CyclerEvent e);
}
