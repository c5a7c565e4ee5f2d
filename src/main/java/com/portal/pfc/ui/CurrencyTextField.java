/*
 * Decimal text field that shows its content as currency, taking the currency symbol, monetary
 * decimal separator and grouping separator from a NumberFormat and passing them to the document
 * doc. formatText re-parses the current text, forces the sign that doc or formatNumberAsNegative
 * asks for, writes the result back without reparsing and moves the caret to make up for added or
 * removed characters. setCurrencyFormat swaps the whole format and reformats.
 */
package com.portal.pfc.ui;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class CurrencyTextField extends DecimalTextField
{
  public CurrencyTextField()
  {
    this(0);
  }

  public CurrencyTextField(int columns)
  {
    super(columns);
    doc.setDecimalSeparator(decSep);
    doc.orgCurrencySym = orgSymbol; // set the original currency sym
    currencySym = orgSymbol;
  }

  public void setCurrencySymbol(String sym)
  {
    currencySym = sym;
    doc.setCurrencySymbol(sym);
    formatText();
  }

  public void  setGroupSeparator(char sep)
  {
    groupSep = doc.groupSep = sep;
  }

  public String getCurrencySymbol()
  {
    return currencySym;
  }

  /**
   * Lazily builds the locale's currency format, and on every call refreshes the symbol and
   * monetary decimal separator fields from it.
   */
  protected NumberFormat getNumberFormat()
  {
    if (numformat == null) {
      numformat =
          NumberFormat.getCurrencyInstance(LOCALE);
    }

    DecimalFormatSymbols sym =
        ((DecimalFormat)numformat).getDecimalFormatSymbols();

    currencySym = sym.getCurrencySymbol();
    orgSymbol = sym.getCurrencySymbol(); // get the original currency sym
    decSep =    sym.getMonetaryDecimalSeparator();
    return numformat;
  }

  protected void formatText()
  {
    int pos = caret.getDot();
    String text = getText();
    char[] c = doc.zeroDigit.toCharArray();
    char zero = c[0];
    // While spinning with a leading zero, the minimum integer digits is raised so the zeros
    // survive formatting; e.g. $007.50 counts two zeros and one digit before the separator, giving
    // 3. It is reset to 1 before returning.
    if (isSpinning && stripNonNumerics(text).charAt(0)==zero) {
      int leadingZeroCnt = 0;
      int numDigits = 0;
      boolean noNonZeroDigitYet = true;
      char[] textChars = text.toCharArray();
      for(int i=0,len=textChars.length; i < len && textChars[i]!=doc.decSep; i++) {
        if (textChars[i] == zero && noNonZeroDigitYet)
          leadingZeroCnt++;
        else if (Character.isDigit(textChars[i])) {
          noNonZeroDigitYet = false;
          numDigits++;
        }
      }
      doc.decformat.setMinimumIntegerDigits(leadingZeroCnt+numDigits);
    }

    // put in a minimal string if zero length
    if ((text == null) || (text.length() == 0)) text = doc.zeroDigit;

    int len = text.length();
    int adjust = 0;

    BigDecimal bdValue = (BigDecimal)doc.parseTextToNumber(text);

    // Negation applies when formatNumberAsNegative is set or the parsed sign disagrees with
    // doc.isNegative; adjust then shifts the caret by the prefix length change, e.g. prefixes $
    // and -$ give 1, turned to -1 when leaving the negative state, while -999 marks a sign carried
    // in the suffix, where the caret stays put.
    if ((formatNumberAsNegative &&
        (bdValue.compareTo(BigDecimal.ZERO) >= 0)) ||
        doc.isNegative &&
        (bdValue.compareTo(BigDecimal.ZERO) > 0) ||
        (bdValue.compareTo(BigDecimal.ZERO) < 0 && !doc.isNegative)) {
      if (bdValue.compareTo(BigDecimal.ZERO) > 0) bdValue = bdValue.negate();
      if (doc.negPrefix.equals(doc.posPrefix) && (doc.negSuffix != null))
        adjust = -999;
      else if (doc.negPrefix != null && doc.negPrefix.indexOf(doc.posPrefix) != -1) {
        adjust = doc.negPrefix.length() - doc.posPrefix.length();
      }
      else if (doc.negPrefix != null)
        adjust = doc.negPrefix.length();
      // reverse adjustment when changing sign
      if (!doc.isNegative) adjust = -adjust;
      formatNumberAsNegative = false;
    }

    if (bdValue.equals(BigDecimal.ZERO.negate())) {
      bdValue = BigDecimal.ZERO;
    }

    String s = doc.formatText(bdValue);

    // text is already formatted, so go straight to setText
    processWithoutParsing = true;
    // processWithoutParsing makes DecimalContent insert the formatted string as is, skipping its
    // digit-overwrite rules.
    super.setText(s);
    processWithoutParsing = false;

    // A nonzero adjust alone places the caret; otherwise growth moves it right, e.g. 1234 becoming
    // 1,234 moves it one place, and shrinkage moves it left unless it sits right after the sign
    // prefix.
    if (adjust != 0) {
      if (adjust == -999)
        caret.setDot(pos);
      else
        caret.setDot(pos+adjust);
      if (isSpinning) doc.decformat.setMinimumIntegerDigits(1);
      return;
    }
    else if (s.length() > len)
      pos += s.length() - len;
    else if (len > s.length()) {
      int noAdjustPos = bdValue.compareTo(BigDecimal.ZERO) >=0 ?
          doc.posPrefix.length() : doc.negPrefix.length();
      if (pos != noAdjustPos)
        pos -= len - s.length();
    }

    caret.setDot(pos);
    if (isSpinning) doc.decformat.setMinimumIntegerDigits(1);
  }

  public void setCurrencyFormat(NumberFormat newFormat)
  {
    if (newFormat == null) return;

    numformat = newFormat;
    doc.setCurrencyFormat(numformat);

    DecimalFormatSymbols sym =
        ((DecimalFormat)numformat).getDecimalFormatSymbols();

    currencySym = sym.getCurrencySymbol();
    orgSymbol = doc.orgCurrencySym = sym.getCurrencySymbol(); // get the original currency sym
    decSep = sym.getMonetaryDecimalSeparator();
    groupSep = sym.getGroupingSeparator();
    setNumFractionalDigits(numformat.getMaximumFractionDigits());
    formatText();
  }

  /**
   * Saving and restoring the flag keeps an enclosing caller's setting while this text reaches the
   * document unparsed.
   */
  public void setText(String s)
  {
    boolean origVal = processWithoutParsing;
    processWithoutParsing=true;
    super.setText(s);
    processWithoutParsing=origVal;
  }

  private String currencySym;

  // decimal separator
  private char decSep;

  // group separator (thousands separator)
  private char groupSep;

  /**
   * Static, so every instance shares the symbol most recently read by getNumberFormat or
   * setCurrencyFormat.
   */
  private static String orgSymbol;
}
