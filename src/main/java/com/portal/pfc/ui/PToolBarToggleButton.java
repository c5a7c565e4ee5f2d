/*
 * Toolbar toggle button that always installs a PortalToolBarToggleButtonUI delegate, whatever look
 * and feel is current. Unlike the plain toolbar button it sets no border of its own.
 */
package com.portal.pfc.ui;

import com.portal.pfc.ui.plaf.PortalToolBarToggleButtonUI;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 *
 * Implementation of a Toolbar Toggle Button
 *
 */

public class PToolBarToggleButton extends JToggleButton {
	
	// Fields 
	private static final String uiClassID = "com.portal.pfc.ui.plaf.PortalToolBarToggleButtonUI";
	private boolean defaultCapable = true;
	
	// Constructors 
	public PToolBarToggleButton() {
		this(null, null);
	}
	public PToolBarToggleButton(Icon icon) {
		this(null, icon);
	}
	public PToolBarToggleButton(String text) {
		this(text, null);
	}
	public PToolBarToggleButton(Action a) {
		super(a);
	}
	public PToolBarToggleButton(String text, Icon icon) {
		super(text, icon);
	}
	public void updateUI() {
		// JToggleButton's constructor calls this, as do look-and-feel changes, so the delegate is
		// in place before any constructor here returns.
		setUI(new PortalToolBarToggleButtonUI());
	}
	public void setUI(PortalToolBarToggleButtonUI ui) {
		super.setUI(ui);
	}
	public String getUIClassID() {
		return uiClassID;
	}
}
