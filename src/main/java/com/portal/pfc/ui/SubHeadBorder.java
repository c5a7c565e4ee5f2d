/*
 * Border for section headers that paints two dark lines across the top and a double square box at
 * the left holding an icon. The icon is the expanded or collapsed one according to the component's
 * PSectionHeader state; any other component gets the collapsed icon. getSelectableBox exposes the
 * 17 by 17 box bounds, and the insets are one pixel on each side.
 */
package com.portal.pfc.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

class SubHeadBorder extends AbstractBorder {
    private static final Color PANEL_BACK_COLOR = UIManager.getColor("Panel.background");
    private static final Insets insets = new Insets(1, 1, 1, 1);
    private static final int SIZE = 17;

    protected static Rectangle viewR = new Rectangle();

    protected static Rectangle textR = new Rectangle();

    protected static Rectangle iconR = new Rectangle();

    protected static final Rectangle boxR = new Rectangle(SIZE, SIZE);

    public Insets getBorderInsets(Component c) {
	return insets;
    }

    public Rectangle getSelectableBox() {
        return boxR;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        Icon icon = null;
	try {
	    if (((PSectionHeader)c).isExpanded())
		icon = PSectionHeader.ExpandedIcon.getExpandedIcon();
	    else
		icon = PSectionHeader.CollapsedIcon.getCollapsedIcon();
	} catch (ClassCastException e) {
	    icon = PSectionHeader.CollapsedIcon.getCollapsedIcon();
	}

	// Drawing is translated to the border origin and uses a bold form of the component's font; the
	// translation and original font are restored at the end.
	Font orgFont = g.getFont();
	Font curFont = c.getFont();
	curFont = curFont.deriveFont(Font.BOLD);

	g.setColor(PANEL_BACK_COLOR.darker());
	g.translate(x, y);
	g.setFont(curFont);

	g.drawLine(0, 0, w, 0);
	g.drawLine(0, 1, w, 1);
	g.drawRect(0, 0, SIZE - 1, SIZE - 1);
	g.drawRect(1, 1, SIZE - 3, SIZE - 3);

	g.setColor(c.getForeground());
	icon.paintIcon(c, g, 0, icon.getIconWidth()/2);

	g.translate(-x, -y);
	g.setFont(orgFont);
    }
}
