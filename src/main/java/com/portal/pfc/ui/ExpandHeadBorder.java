/*
 * Paints a section-header border that takes up no space, drawing a bold-font, panel-coloured
 * square near the left edge with an expanded or collapsed icon over it. The icon depends on the
 * component's expanded state. The graphics origin and font are shifted for the drawing and then
 * put back.
 */
package com.portal.pfc.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Draw border using an Expand Icon at the left of the section header title.
 */
class ExpandHeadBorder extends AbstractBorder {
    /**
     * Zero insets, so the header's own content is laid out over the area where this border paints.
     */
    private static final Insets insets = new Insets( 0, 0, 0, 0 );
    private static final Color PANEL_BACK_COLOR =
            UIManager.getColor( "Panel.background" );
    private static final int SIZE = 17;
    protected static Rectangle viewR = new Rectangle();
    protected static Rectangle textR = new Rectangle();
    protected static Rectangle iconR = new Rectangle();

    /**
     * A 17 by 17 box at the origin; getSelectableBox returns this same instance, so changes a
     * caller makes to it persist in this border.
     */
    protected Rectangle boxR = new Rectangle( SIZE, SIZE );

    public ExpandHeadBorder() {
    }

    public Insets getBorderInsets( Component c ) {
        return insets;
    }

    public Rectangle getSelectableBox() {
        return boxR;
    }

    public void paintBorder( Component c, Graphics g, int x, int y, int w, int h ) {
        Icon icon = null;


        // A component that is not a PSectionHeader makes the cast throw, so it always gets the
        // collapsed icon.
        try {
            // Determine the actual state of the Expanded icon
            if( ( ( PSectionHeader ) c ).isExpanded() )
                icon = PSectionHeader.ExpandedIcon.getExpandedIcon();
            else
                icon = PSectionHeader.CollapsedIcon.getCollapsedIcon();

        } catch ( ClassCastException ccE ) {
            // Use the collapsed emblem cicon to draw the icon
            icon = PSectionHeader.CollapsedIcon.getCollapsedIcon();
        }

        Font orgFont = g.getFont();
        Font curFont = c.getFont();
        curFont = curFont.deriveFont( Font.BOLD );

        g.setColor( PANEL_BACK_COLOR );
        g.setFont( curFont );

        g.translate( x, y );

        // The square's top is a fifth of the preferred height; a height of 40 gives y 8, level
        // with the icon.
        Dimension size = c.getPreferredSize();
        g.fillRect( 5, ( int ) size.getHeight() / 5, 15, 15 );
        g.setColor( c.getForeground() );

        icon.paintIcon( c, g, 4, 8 );

        // Translation and font are undone so the shared Graphics keeps its origin and font for
        // later painting.
        g.translate( -x, -y );

        g.setFont( orgFont );
    }
}
