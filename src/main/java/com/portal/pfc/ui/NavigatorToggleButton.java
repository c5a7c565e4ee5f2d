package com.portal.pfc.ui;

import java.awt.Insets;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Implements a toggle button whose visual appearance is suitable
 * for a collapsible/expandable panel.
 */
class NavigatorToggleButton extends JToggleButton {
    /**
     * Create a new button with the given label text.
     */
    public NavigatorToggleButton(String action) {
        super(action);
        initComp();
    }

    /**
     * Create a new button without text.
     */
    public NavigatorToggleButton() {
        initComp();
    }

    /**
     * Shared by both constructors. Left-aligned text, a one-pixel margin and no border or focus
     * ring make the button read as a panel header.
     */
    private void initComp() {
        setHorizontalAlignment(SwingConstants.LEFT);
        setMargin(new Insets(1,1,1,1));
        setBorderPainted(false);
        setFocusPainted(false);
    }
}
