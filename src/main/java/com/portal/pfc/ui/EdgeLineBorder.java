/*
 * Draws a line border only on the edges picked in the constructor, in a darker shade of the panel
 * background colour, one pixel thick unless setThickness changes it.
 */
package com.portal.pfc.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.border.LineBorder;

final class EdgeLineBorder extends LineBorder {
   boolean top;
   boolean bottom;
   boolean left;
   boolean right;

   public EdgeLineBorder(boolean top, boolean bottom, boolean left, boolean right) {
      super(UIManager.getColor("Panel.background").darker(), 1);
      this.top = top;
      this.bottom = bottom;
      this.left = left;
      this.right = right;
   }

   /**
    * LineBorder works out its insets from the thickness field, so changing it also changes the
    * space reserved around the component.
    */
   public final void setThickness(int thickness) {
      this.thickness = thickness;
   }

   public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      Color oldColor = g.getColor();
      g.setColor(this.lineColor);

      // Each pass i draws every enabled edge one pixel further in, so a thickness of 3 gives three
      // parallel lines per edge.
      for(int i = 0; i < this.thickness; ++i) {
         if (this.top) {
            g.drawLine(x, y + i, width, y + i);
         }

         if (this.left) {
            // The vertical lines run from y+2 to the fixed coordinate 18, not to the component's
            // height.
            g.drawLine(x + i, y + 2, x + i, 18);
         }

         if (this.right) {
            g.drawLine(width - i - 1, y + 2, width - i - 1, 18);
         }

         if (this.bottom) {
            g.drawLine(x, height - i - 1, width, height - i - 1);
         }
      }

      // Restoring the caller's colour means this border's colour does not carry over into later
      // painting.
      g.setColor(oldColor);
   }
}
