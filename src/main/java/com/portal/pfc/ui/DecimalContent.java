package com.portal.pfc.ui;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;
import javax.swing.undo.UndoableEdit;

/**
 * Content for a DecimalTextField. Typing after the separator overwrites fraction digits and
 * deleting them leaves zeros, so the fraction width stays fixed.
 */
class DecimalContent extends DocContent {

  public DecimalContent(DecimalTextField tf) {
    this.tf = tf;
  }

  public void setDocumentRef(DecimalDoc doc) {
    this.doc = doc;
    char[] c = doc.zeroDigit.toCharArray();
    // The first character of zeroDigit is the zero used for padding.
    zero = c[0];
  }

  public UndoableEdit insertString(int offs, String str)
      throws BadLocationException {

    // Text that is already formatted skips the editing rules.
    if (tf.processWithoutParsing)
      return super.insertString(offs, str);
    // Inserts at or past length() are ignored and return null.
    if(offs >= length())
      return null;

    // get the string and the string to insert converted to char arrays
    Segment s = new Segment();
    getChars(0, length() - 1, s);

    char[] textChars = s.toString().toCharArray();
    char[] input = str.toCharArray();

    // locate the decimal point
    int loc = doc.decLocation(new String(textChars));
    if (loc > 0 && offs > loc) { // after dec point

      // overwrite fraction digits from the caret on
      int max = doc.decformat.getMaximumFractionDigits();
      // e.g. with 2 fraction digits, typing "57" just after the separator overwrites both digits.
      int num = Math.min(max, input.length);
      // Typing past the last fraction digit does nothing.
      if (offs <= loc + max) {
        replace(offs, num, input, num);
      }
    }

    // just erase the 0 at the start of text
    else if (offs > 0 && offs == loc &&
             textChars[offs-1] == zero && (offs==1 || !Character.isDigit(textChars[offs-2]))) {
      // A single character typed before the separator replaces a lone leading zero; e.g. typing 5
      // into "0.00" at 1 gives "5.00".
      if (input.length == 1)
        replace(offs-1, 1, input, input.length);
      else
        super.insertString(offs, str);
    }

    // handle paste
    else {
      int loc2 = doc.decLocation(str);
      // A pasted value with its own separator: the integer part goes in at the caret, and the
      // fraction part overwrites the digits after the existing separator.
      if (loc2 != -1 && loc != -1 && (length() > input.length)) {
        String ins = str.substring(0, loc2);
        String rem = str.substring(loc2+1);
        int remLen = rem.length();
        replace(loc+1, remLen, rem.toCharArray(), remLen);
        return super.insertString(offs, ins);
      }
      return super.insertString(offs, str);
    }

    return null;
  }

  public UndoableEdit remove(int offs, int len) throws BadLocationException {

    if (tf.processWithoutParsing)
      return super.remove(offs, len);

    Segment s = new Segment();
    getChars(0, length() - 1, s);

    int loc = doc.decLocation(s.toString());
    // no decimal point -> treat the end of the text as its position
    if (loc == -1) loc = length();
    if (loc == -1)
      return super.remove(offs, len);

    // if deleting after decimal point, just replace with zero digits...
    if (offs > loc) {
      // Deleted fraction digits become zeros so the length stays; e.g. removing "5" from "1.25"
      // gives "1.20".
      char[] c = new char[len];
      for (int i=0; i < len; i++)
        c[i]=zero;
      replace(offs, len, c, len); // replace deleted with zero
      return super.remove(0,0); // to create undo info
    }
    // replace digits after the dec point with 0 digits if the selection
    // spans the dec point
    else if ( loc > offs && loc < offs+len &&
             (tf.getSelectedText() != null && !tf.getText().equals(tf.getSelectedText())) ) {
        // A selection across the separator that is not the whole text zeros the selected fraction
        // digits and removes only the integer part; e.g. selecting "2.3" in "12.34" gives "1.04".
        int val = offs + len - loc - 1;
        char[] rep = new char[val];
        for (int i=0; i < val; i++)
          rep[i]=doc.zeroDigit.toCharArray()[0];
        replace(loc+1, val, rep, val);
        return super.remove(offs, loc-offs);
    }


    return super.remove(offs, len);
  }

  private int indexOf(char[] array, char c) {
    for (int i=0,len=array.length; i < len; i++) {
      if (array[i] == c)
        return i;
    }
    return -1;
  }

  private DecimalTextField tf;

  private char zero;

  DecimalDoc doc;
}
