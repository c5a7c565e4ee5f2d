/*
 * Draws any chosen subset of the four sides of a rectangle, in a darkened panel-background colour.
 * Each side is drawn once per unit of thickness, stepping one pixel inward each pass.
 */
package com.portal.pfc.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.border.LineBorder;

// custom line border so that we can space in from the sides
class PLineBorder extends LineBorder
{
    /**
     * The left and right lines end at the fixed y coordinate HEIGHT - 2, that is 18, whatever the
     * component's height.
     */
    private static final int HEIGHT = 20;
    
    boolean drawTop;
    boolean drawBottom;
    boolean drawLeft;
    boolean drawRight;
    
    public PLineBorder(boolean top, boolean bottom, boolean left, boolean right)
    {
        super(UIManager.getColor("Panel.background").darker(), 1); // NLS-OK
        
        drawTop    = top;
        drawBottom = bottom;
        drawLeft   = left;
        drawRight  = right;
    }

    public void setThickness(int thick)
    {
        // Writes LineBorder's protected thickness field, so paintBorder repeats its lines this
        // many times.
        thickness = thick;
    }
    
    public void drawTop(boolean b)
    {
        drawTop = b;
    }
    
    public void drawBottom(boolean b)
    {
        drawBottom = b;
    }
    
    public void drawLeft(boolean b)
    {
        drawLeft = b;
    }
    
    public void drawRight(boolean b)
    {
        drawRight = b;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        Color oldColor = g.getColor();
        g.setColor(lineColor);
        // Pass i offsets each side inward. With thickness 2 the top is drawn at y and y+1, and the
        // right side at w-1 and w-2.
        for (int i = 0; i < thickness; i++)
        {
            if (drawTop)
            {
                g.drawLine(x, y + i, w, y + i);
            }
            if (drawLeft)
            {
                g.drawLine(x + i, y + 2, x + i, HEIGHT - 2);
            }
            if (drawRight)
            {
                g.drawLine(w - i - 1, y + 2, w - i - 1, HEIGHT - 2);
            }
            if (drawBottom)
            {
                g.drawLine(x, h - i - 1, w, h - i - 1);
            }
        }
        // Restores the caller's colour so later painting with the same Graphics is unaffected.
        g.setColor(oldColor);
    }
}
