/*
 * Paints the decoration for a section header: a two-pixel rule across the top, a nested square box
 * at the left edge, and inside it an expand or collapse icon chosen from the header's state. When
 * the component has focus, a small square in the focus colour is drawn inside the box as well. The
 * insets are 1 on every side, and getIconSize reports the 17 by 17 area the box covers.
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

final class SectionHeaderBorder extends AbstractBorder {
   private static final Color backgroundColor;
   private static final Color focusColor;
   private static final Insets borderInsets;
   private static Rectangle size;

   public final Insets getBorderInsets(Component c) {
      return borderInsets;
   }

   public static Rectangle getIconSize() {
      return size;
   }

   public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      Icon icon;
      try {
         boolean expanded = ((PSectionHeader)c).isExpanded();
         icon = expanded ? PSectionHeader.ExpandedIcon.getExpandedIcon() : PSectionHeader.CollapsedIcon.getCollapsedIcon();
      } catch (ClassCastException e) {
         icon = PSectionHeader.CollapsedIcon.getCollapsedIcon();
      }

      Font savedFont = g.getFont();
      Font font = c.getFont();
      Font boldFont = font.deriveFont(Font.BOLD);
      g.setColor(backgroundColor.darker());
      // Translating the graphics lets the drawing below use coordinates relative to the border's
      // own corner; the matching translate back comes after the icon is painted.
      g.translate(x, y);
      g.setFont(boldFont);
      g.drawLine(0, 0, width, 0);
      g.drawLine(0, 1, width, 1);
      // drawRect covers width+1 pixels, so a 16-wide rectangle at 0 fills 17 pixels, which matches
      // the 17 by 17 icon size.
      g.drawRect(0, 0, 16, 16);
      g.drawRect(1, 1, 14, 14);
      if (c.hasFocus()) {
         g.setColor(focusColor);
         g.drawRect(4, 3, 9, 9);
      }

      g.setColor(c.getForeground());
      // The icon's vertical offset is half its own width, measured from the border's top.
      icon.paintIcon(c, g, 0, icon.getIconWidth() / 2);
      g.translate(-x, -y);
      g.setFont(savedFont);
   }

   static {
      // These colours are read from UIManager only once, when the class is first initialised.
      backgroundColor = UIManager.getColor("Panel.background");
      focusColor = UIManager.getColor("Button.focus");
      borderInsets = new Insets(1, 1, 1, 1);
      size = new Rectangle(17, 17);
   }
}
