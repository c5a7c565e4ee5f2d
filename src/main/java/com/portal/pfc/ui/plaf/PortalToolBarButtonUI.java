/*
 * Toolbar button UI that adds the look-and-feel border keyed "ToolBarButton.border" and rollover
 * to the inherited button defaults.
 */
package com.portal.pfc.ui.plaf;

import javax.swing.AbstractButton;
import javax.swing.LookAndFeel;

import oracle.bali.ewt.olaf2.OracleButtonUI;

public class PortalToolBarButtonUI extends OracleButtonUI
{

  private final static PortalToolBarButtonUI portalToolBarButtonUI = new PortalToolBarButtonUI();
  private final static String propertyPrefix = "ToolBarButton.";
  private boolean defaults_initialized = false;

  public void installDefaults(AbstractButton b)
  {
    super.installDefaults(b);

    // The flag means the border is installed once per UI object; later installs skip it until
    // uninstallDefaults clears the flag.
    if (!defaults_initialized)
    {
      LookAndFeel.installBorder(b, propertyPrefix + "border");
      defaults_initialized = true;
    }
    b.setRolloverEnabled(true);

  }

  public void uninstallDefaults(AbstractButton b)
  {
    super.uninstallDefaults(b);
    defaults_initialized = false;
  }

}
