/*
 * Toolbar button that always installs a PortalToolBarButtonUI delegate, whatever look and feel is
 * current, and pads itself with a 3-pixel empty border. The icon-only, text-only and no-argument
 * constructors all go through the text-and-icon constructor, so every path sets the same border.
 */
package com.portal.pfc.ui;

import com.portal.pfc.ui.plaf.PortalToolBarButtonUI;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 *
 * Implementation of a Toolbar Button
 *
 */

public class PToolBarButton extends JButton {
	
	// Fields 
	private static final String uiClassID = "com.portal.pfc.ui.plaf.PortalToolBarButtonUI";
	private boolean defaultCapable = true;

	// Constructors 
	public PToolBarButton() {
		this(null, null);
	}
	public PToolBarButton(Icon icon) {
		this(null, icon);
	}
	public PToolBarButton(String text) {
		this(text, null);
	}
	public PToolBarButton(Action action) {
		super(action);
		setBorder(new EmptyBorder(3, 3, 3, 3));
	}
	public PToolBarButton(String text, Icon icon) {
		super(text, icon);
		setBorder(new EmptyBorder(3, 3, 3, 3));
	}
	public void updateUI() {
		// A fresh delegate is built on every call, so a look-and-feel switch still leaves this UI
		// in place.
		setUI(new PortalToolBarButtonUI());
	}
	public void setUI(PortalToolBarButtonUI ui) {
		super.setUI(ui);
	}
	public String getUIClassID() {
		return uiClassID;
	}	
	
}
