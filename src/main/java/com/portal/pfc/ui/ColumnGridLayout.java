/*
 * Lays out a container's children in a grid where the available width is split evenly between
 * columns, while each child keeps its own preferred height and each column stacks its children
 * downward by those heights plus the vertical gap. The constructor passes zero rows and one column
 * to GridLayout whatever arguments it gets, so unless the rows or columns are changed later, every
 * child goes in a single column, one per row.
 */
package com.portal.pfc.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

final class ColumnGridLayout extends GridLayout {
   public ColumnGridLayout(int rows, int cols) {
      super(0, 1);
   }

   public final void layoutContainer(Container parent) {
      // Holding the AWT tree lock keeps the child list from changing while the children are being
      // positioned.
      synchronized(parent.getTreeLock()) {
         Insets insets = parent.getInsets();
         int ncomponents = parent.getComponentCount();
         int nrows = this.getRows();
         int ncols = this.getColumns();
         int hgap = this.getHgap();
         int vgap = this.getVgap();
         if (ncomponents != 0) {
            if (nrows > 0) {
               // Ceiling division: 7 children over 3 rows gives (7+2)/3 = 3 columns; with 0 rows
               // and 1 column the else branch gives one row per child.
               ncols = (ncomponents + nrows - 1) / nrows;
            } else {
               nrows = (ncomponents + ncols - 1) / ncols;
            }

            int totalGapsWidth = ncols - 1;
            int widthWOInsets = parent.getSize().width - (insets.left + insets.right);
            int extraWidthAvailable = widthWOInsets - totalGapsWidth * hgap;
            // Example: width 200, insets 5 and 5, two columns, hgap 10 gives (190-10)/2 = 90
            // pixels per column.
            int w = extraWidthAvailable / ncols;
            // Each component keeps its preferred height; rows are stacked by that height
            int h = 0;
            int x = insets.left;
            int cc = 0;

            while(true) {
               if (cc >= ncols) {
                  break;
               }

               int y = insets.top;

               for(int rr = 0; rr < nrows; ++rr) {
                  int c;
                  if ((c = rr * ncols + cc) < ncomponents) {
                     Component comp;
                     h = (comp = parent.getComponent(c)).getPreferredSize().height;
                     comp.setBounds(x, y, w, h);
                  }

                  // For a cell with no child, h still holds the last child's height, so y moves
                  // down by that amount.
                  y += h + vgap;
               }

               x += w + hgap;
               ++cc;
            }
         }

      }
   }
}
