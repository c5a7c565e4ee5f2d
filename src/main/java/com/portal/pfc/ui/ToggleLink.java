/*
 * A Link whose text switches between its base text and the base text followed by ">". mIsLink is
 * set only when the arrow is shown, and the font turns bold once the label is attached to a
 * parent.
 */
package com.portal.pfc.ui;

import java.awt.Font;

final class ToggleLink extends Link {
   /**
    * The base text is stored without the arrow, so calling showWithArrow again never adds a second
    * ">".
    */
   private String text;

   public ToggleLink(String name) {
      super(name);
      this.text = name;
      this.mIsLink = false;
   }

   public final void setText(String text) {
      super.setText(text);
      this.text = text;
   }

   public final String getBaseText() {
      return this.text;
   }

   public final boolean matchesText(String text) {
      // Only the stored base text is compared, so the arrow does not affect the match.
      return this.text.equals(text);
   }

   public final void showPlain() {
      this.mIsLink = false;
      super.setText(this.text);
   }

   public final void showWithArrow() {
      this.mIsLink = true;
      super.setText(this.text + ">");
   }

   public final void addNotify() {
      super.addNotify();
      Font f = this.getFont();
      // The font can be null before the label is attached; it is made bold once one is available.
      if (f != null) {
         this.setFont(f.deriveFont(Font.BOLD));
      }

   }
}
