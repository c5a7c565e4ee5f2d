/*
 * Text field holding a whole number kept between a minimum and a maximum, 0 and 100 by default,
 * with typing restricted by a BigIntegerRestrictedDocument that receives every bound and
 * digit-limit change. Text set through code passes through isValidInput, and rejected text beeps
 * instead of being applied, with coalesceEvents raised for the duration. valueChange steps the
 * selected digits, or the whole text, up or down by one inside the bounds. getValue turns the text
 * back into a BigInteger, using the minimum for empty text unless empty values are allowed.
 */
package com.portal.pfc.ui;

import java.awt.Toolkit;
import java.math.BigInteger;

import javax.swing.text.Document;

public class BigIntegerTextField extends ValidatedTextField {

  public BigIntegerTextField() {
    this(2);
  }

  public BigIntegerTextField(int cols) {
    super(cols);
    min = new BigInteger("0");
    max = new BigInteger("100");
    // mMaxDigits is already 10 here, because field initializers run right after super(cols)
    // returns.
    mRestrictedDocument = new BigIntegerRestrictedDocument(mMaxDigits);
    setDocument(mRestrictedDocument);
  }

  public void setText(String str) {
    // coalesceEvents() reports true only while this update runs, and false again afterwards
    // whether the text was accepted or rejected.
    coalesceEvents = true;
    if (isValidInput(str)) {
      super.setText(str);
    } else {
      Toolkit.getDefaultToolkit().beep();
    }
    coalesceEvents = false;
  }

  public boolean coalesceEvents() {
    return coalesceEvents;
  }

  public void replaceSelection(String str) {
    coalesceEvents = true;
    if (isValidInput(str)) {
      super.replaceSelection(str);
    } else {
      Toolkit.getDefaultToolkit().beep();
    }
    coalesceEvents = false;
  }

  /**
   * Empty text comes back as the empty string itself when empty values are allowed; otherwise the
   * minimum, read as a long through getMinimumValue, is parsed instead.
   */
  public Object getValue() {
    String str = getText();
    if (str == null || str.equals("")) {
      if (mAllowEmpty)
        return str;
      str = String.valueOf(getMinimumValue());
    }
    BigInteger big = new BigInteger(str);
    return big;
  }

  /**
   * The selection if any, else the whole text, must parse as a BigInteger. With max 100, text 99
   * increments to 100, while text 100 beeps and is rewritten unchanged.
   */
  public void valueChange(CyclerEvent e) {
    boolean textSelected = true;
    String str = getSelectedText();
    if (str == null) {
      str = getText();
      textSelected = false;
    }
    if ((str == null) || (str.equals(""))) {
      return;
    }
    int len = str.length();
    BigInteger value = new BigInteger(str);
    int type = e.getID();
    if (type == CyclerEvent.INCREMENT) {
      if (max.compareTo( value.add(BigInteger.ONE) ) >= 0)
          value = value.add(BigInteger.ONE);
      else
        Toolkit.getDefaultToolkit().beep();
    }
    else if (type == CyclerEvent.DECREMENT) {
      if (min.compareTo( value.subtract(BigInteger.ONE) ) <= 0)
        value =  value.subtract(BigInteger.ONE);
      else
        Toolkit.getDefaultToolkit().beep();
    }
    str = value.toString();
    // Reselecting from the old start over the new length keeps the whole changed number selected,
    // e.g. a selected 99 becoming 100 gains a character.
    if (textSelected) {
      int newLen = str.length();
      int start = getSelectionStart();
      replaceSelection(str);
      select(start, start + newLen);
    } else {
      setText(str);
    }
  }

  public void setMaximumValue(int max) {
    this.max = new BigInteger(Integer.toString(max));
    mRestrictedDocument.setMaximumValue(this.max);
  }

  public void setMaximumValue(long max) {
    this.max = BigInteger.valueOf(max);
    mRestrictedDocument.setMaximumValue(this.max);
  }

  public void setMaximumValue(String max) {
    this.max = new BigInteger(max);
    mRestrictedDocument.setMaximumValue(this.max);
  }

  public long getMaximumValue() {
    return max.longValue();
  }

  public void setMinimumValue(int min) {
    this.min = new BigInteger(Integer.toString(min));
    mRestrictedDocument.setMinimumValue(this.min);
  }

  public void setMinimumValue(long min) {
    this.min = BigInteger.valueOf(min);
    mRestrictedDocument.setMinimumValue(this.min);
  }

  public void setMinimumValue(String min) {
    this.min = new BigInteger(min);
    mRestrictedDocument.setMinimumValue(this.min);
  }

  public long getMinimumValue() {
    return min.longValue();
  }

  public void  setAllowEmptyValue(boolean b) {
    mAllowEmpty = b;
  }

  public boolean isAllowEmptyValue() {
    return mAllowEmpty;
  }

  /**
   * Assumes the installed document is still the BigIntegerRestrictedDocument set in the
   * constructor.
   */
  public void setNumDigitsAllowed(int len) {
    mMaxDigits = len;
    Document doc = getDocument();
    ((BigIntegerRestrictedDocument)doc).setMaxDigits(mMaxDigits);
  }

  public int getNumDigitsAllowed() {
    return mMaxDigits;
  }

  /**
   * Once the field is displayable, empty text is filled with the minimum unless empty values are
   * allowed.
   */
  public void addNotify() {
    super.addNotify();
    if ((getText() == null || getText().length() == 0) && !mAllowEmpty)
      setText(min.toString());
  }

  // Member variables

  private BigInteger min;
  private BigInteger max;
  private boolean mAllowEmpty = false;
  private BigIntegerRestrictedDocument mRestrictedDocument = null;
  private boolean coalesceEvents = false;
  private int mMaxDigits = 10;
}
