/*
 * Combines a PLineBorder outside with an EmptyBorder that pads only the left by the inset. By
 * default it draws top and left lines with a 5-pixel inset. The setters reach the line border
 * through outsideBorder.
 */
package com.portal.pfc.ui;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class PSectionBorder extends CompoundBorder
{
    public PSectionBorder()
    {
        this(true, false, true, false, 5);
    }

    public PSectionBorder(boolean top, boolean bottom, boolean left, boolean right, int inset)
    {
        super(new PLineBorder(top, bottom, left, right), new EmptyBorder(0, inset, 0, 0));
    }

    // set the drawn line thickness
    public void setThickness(int thick)
    {
        ((PLineBorder)outsideBorder).setThickness(thick);
    }

    /**
     * This and the other side setters cast outsideBorder back to the PLineBorder made in the
     * constructor and change which sides are drawn.
     */
    public void drawTop(boolean b)
    {
        ((PLineBorder)outsideBorder).drawTop(b);
    }

    public void drawBottom(boolean b)
    {
        ((PLineBorder)outsideBorder).drawBottom(b);
    }

    public void drawLeft(boolean b)
    {
        ((PLineBorder)outsideBorder).drawLeft(b);
    }

    public void drawRight(boolean b)
    {
        ((PLineBorder)outsideBorder).drawRight(b);
    }
}
