package com.portal.pfc.ui;

import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.Caret;
import javax.swing.text.Document;

/**
 * TextField where you enter decimal numbers.
 *
 * Normally, you should only change the value of this component using
 * the <code>setText</code> and <code>setValue</code> methods so that the
 * text displayed in the GUI reflects the value set.
 */
public class DecimalTextField extends ValidatedTextField {

	/**
	 * The locale instance this <code>DecimalTextField</code> uses.
	 */
	public static final Locale LOCALE = Locale.getDefault();

	/** The maximum digits before the decimal separator */
	public static final int MAX_INTS = 14;

	/** The decimal separator used internally */
	static final char DECIMAL = '.';

	/** Set while the text is being replaced */
	boolean inReplaceMode;

	/** Local copy of the caret */
	Caret caret;

	/** The Document */
	protected DecimalDoc doc;


	 /** The number format used to format values */
	protected NumberFormat numformat;


	/** When set, text is set without validating it */
	protected boolean processWithoutParsing;

	/** formatNumberAsNegative flag for Paste, spin */
	protected boolean formatNumberAsNegative = false;

	/** isSpinning flag */
	 protected boolean isSpinning;

	 /** Number of digits after the decimal point */
	protected int numFractionalDigits;

	 /** Number of digits before the decimal point */
	 protected int numIntegerDigits;

	 /** The rounding mode when the result is returned. */
	 protected int rounding = BigDecimal.ROUND_HALF_UP;

	/**
	 * Where property change events are sent.
	 */
	protected PropertyChangeSupport propHandler;

	/**
	* Create a <code>DecimalTextField</code> instance with a maximum integer
	* size of MAX_INTS.
	*/
	public DecimalTextField() {
		this(0);
	}

	/**
	* Create a <code>DecimalTextField</code> instance with the specified number
	* of columns and a maximum integer size of MAX_INTS.
	*
	* @param columns the number of columns to use to calculate the preferred
	* width; if columns is set to zero, the
	* preferred width will be whatever naturally
	* results from the component implementation
	*/
	public DecimalTextField(int columns) {
		// The JTextField constructor calls createDefaultModel, so doc and numformat are set before
		// the lines below run. Neither field may get an initializer, or it would overwrite them
		// after super() returns.
		super(columns);

		processWithoutParsing = false;
		inReplaceMode = false;
		isSpinning = false;
		formatNumberAsNegative = false;

		setHorizontalAlignment(JTextField.RIGHT);
		// formatText moves the caret through this copy.
		caret = getCaret();

		propHandler = new PropertyChangeSupport(this);

		// Force initial value.
		 setText(doc.zeroDigit);

		 // Set initial sizes.
		 setNumFractionalDigits(2);
		 setNumIntegerDigits(MAX_INTS);
	}

	/** Return value as numeric object of type BigDecimal. */
	@Override
	public Object getValue() {
		BigDecimal bd = (BigDecimal) doc.parseTextToNumber(getText());
		// Rounds to the displayed scale: 1.235 with 2 digits and ROUND_HALF_UP gives 1.24.
		bd = bd.setScale(numFractionalDigits, rounding);
		return bd;
	}

	/** Set value as numeric object; any other object is parsed from its string form. */
	public void setValue(Object value) {
		Number val = null;
		if(value instanceof Number) {
			val = (Number) value;
		} else {
	        //Convert the new value to a Number object.
			val = new BigDecimal(value.toString());
	    }
	    //Convert the Number object to a String.
	    String str = doc.formatText(val);
	    //Set the formatted text.
	    boolean savProcessWithoutParsing = processWithoutParsing;
	    // Formatted text may hold prefixes or group separators that isValidInput would reject. The
	    // caller's flag is restored afterwards.
	    processWithoutParsing = true;
		setText(str);
		// Put state back where it was.
	    processWithoutParsing = savProcessWithoutParsing;
	}


	/**
	* Set how the return value gets rounded
	* Default is BigDecimal.ROUND_HALF_UP which might not be suitable
	*
	* Example:
	* new DecimalTextField().setRounding(BigDecimal.ROUND_HALF_DOWN);
	*/
	public void setRounding(int roundingMode) {
		rounding = roundingMode;
	}

	/**
	* Get how the return value gets rounded
	*/
	public int getRounding() {
		return rounding;
	}


	/**
	* Sets the maximum number of integer digits that the user can enter
	* and reformats the current text.
	*
	* @param num the maximum number of integer digits, between 1 and MAX_INTS
	*/
	public void setNumIntegerDigits (int num) {
		// Out-of-range values are ignored silently and fire no event.
		if (num <= MAX_INTS && num >= 1) {
			int old = numIntegerDigits;
			numIntegerDigits = num;
			doc.decformat.setMaximumIntegerDigits(numIntegerDigits);
			formatText();
			// Fire a property change event for the integer size change.
			firePropertyChange(
				"NumIntegerDigits",new Integer(old),
				new Integer(numIntegerDigits));
		}
	}

	/** Return the number of characters displayed on the left hand site of the decimal point */
	public int getNumIntegerDigits () {
		return numIntegerDigits;
	}

	/**
	* Sets the number of fractional digits that are displayed
	* and reformats the current text.
	*
	* @param num the number of fractional digits, between 0 and MAX_INTS
	*/
	public void setNumFractionalDigits (int num) {
		if (num <= MAX_INTS && num >= 0) {
			int old = numFractionalDigits;
			numFractionalDigits = num;
			doc.decformat.setMaximumFractionDigits(numFractionalDigits);
			// Equal minimum and maximum always show exactly this many fraction digits: with 2, a
			// value of 1.5 is shown as 1.50.
			doc.decformat.setMinimumFractionDigits(numFractionalDigits); //Needed to fill it up with zeroes
			formatText();
			// Fire a property change event for the float size change.
			firePropertyChange(
				"NumFractionalDigits",new Integer(old),
				new Integer(numFractionalDigits));
		}
	}

	/** Return the number of characters displayed on the right hand site of the decimal point */
	public int getNumFractionalDigits () {
		return numFractionalDigits;
	}

	//Set the text in the <code>Document</code>.
	//The string must be valid input unless processWithoutParsing is set.
	@Override
	public void setText(String s) {
	// Invalid strings are dropped without any notice. The negative state is recomputed from the
	// text actually stored.
	if (processWithoutParsing || isValidInput(s)) {
		inReplaceMode = true;
		super.setText(s);
		inReplaceMode = false;
		doc.isNegative = representsNegative(getText());
	}
	}


	// Paste, spin and typed input come through here.
	@Override
	public void replaceSelection(String s) {
		if (!isValidInput(s)) {
			return;
		}
		// null, like an empty string, deletes the selection
		if (s == null)
			s = "";
		// A leading minus marks the value as negative.
		if (s.startsWith("-")) {
			formatNumberAsNegative = true;
			if (s.length() > 1) {
				s = s.substring(1);
			}
		}

		String sel = getSelectedText();

		// A single separator or minus sign does not replace a selection.
		if (sel != null && s.length() == 1
			&& (s.charAt(0) == doc.decSep
				|| s.charAt(0) == doc.groupSep
				|| s.charAt(0) == '-')) {
			return;
		}

		// Part of the text is selected and either the new text has a decimal separator
		// or the selection has none: insert without validation and reformat.
		if (sel != null && !(sel.equals(getText()))
			&& (doc.decLocation(s) != -1
				|| doc.decLocation(sel) == -1))
		  {
			processWithoutParsing = true;
			super.replaceSelection(s);

			processWithoutParsing = false;

			formatText();
			doc.isNegative = representsNegative(getText());

			return;
		}

		// Replace mode is set only when non-empty text replaces a selection.
		if (sel != null && s.length() > 0) {
			inReplaceMode = true;
		}
		super.replaceSelection(s);
		inReplaceMode = false;
	}


	// Spins either the selected part of the text or the whole value.
	public void valueChange(CyclerEvent e) {
	  String str = getSelectedText();
	  if (str == null || str.equals(getText())) {//No selection or everything selected: spin the whole value.
		  double value = doc.parseText();
		  value = changeIt(e.getID(), value);

		  // String.valueOf(double) switches to forms like 1.0E7 from 10^7 up. isValidInput lets
		  // 'E' through only when a separator sits at index 1, or at index 2 after a minus.
		  String s = String.valueOf(value);
		  s = s.replace(DECIMAL,doc.decSep);

		  inReplaceMode = true;
		  setText(s);
		  inReplaceMode = false;
		  return;
	  }

	  int totalLen = getText().length();
	  int selLen = str.length();
	  int start = getSelectionStart();
	  long max = 0;
	  long value = 0;
	  String s;
	  // The sign is read from the raw selection, before stripping removes prefixes and suffixes.
	  boolean valIsNegative = representsNegative(str);

	  // Strip non numerics from string
	  //Converts decSep to .
	  str = stripNonNumerics(str);

	  int len = str.length();
	  if (str == null || str.length() == 0)
		return;

	  char[] strArray = str.toCharArray();
	  //A lone decimal separator cannot be spun.
	  if (strArray.length == 1 && strArray[0] == DECIMAL)
		return;

	  int decimalSepLoc = str.indexOf(DECIMAL);
	  if (decimalSepLoc == -1) { //No separator
		// The bound comes from the digit count, so "45" is bounded by 99 and 99 incremented wraps
		// to 0.
		max = getMaxValue(len);
		value = Long.parseLong(str);
		if (valIsNegative && value > 0)
		  value = -value;
		value = changeIt(e.getID(), value, max);
		if (value > 0 && valIsNegative)
		  valIsNegative = false;
		s = String.valueOf(value);
	  }
	  else if (decimalSepLoc == 0) { //Separator first
		// A selection starting at the separator spins its digits as a whole number. For ".05" max
		// is 99 and 5 becomes 6; the padding below restores ".06".
		max = getMaxValue(len - 1);
		value = Double.valueOf(str.substring(1)).longValue();
		value = changeIt(e.getID(), value, max);

		s = new Character(doc.decSep).toString() + String.valueOf(value);

		//add trailing zeroes according to the selection
		if (value == 0) {
		  StringBuffer buff = new StringBuffer(s);
		  int j = len - s.length();
		  for (int i = 0; i < j; i++)
			buff.append("0");
		  s = buff.toString();
		}
	  }
	  else { //Separator somewhere within str
		// Only the integer part spins and the fraction is kept: "12.34" gives 13 + ".34" =
		// "13.34", with max 99.
		max = getMaxValue(decimalSepLoc);
		value = Double.valueOf(str).longValue();
		if (valIsNegative && value > 0)
		  value = -value;
		value = changeIt(e.getID(), value, max);
		if (value > 0 && valIsNegative)
		  valIsNegative = false;
		s = String.valueOf(value);
		s = s + str.substring(decimalSepLoc);
	  }
	  s = s.replace(DECIMAL, doc.decSep);

	  //Pad with leading zeroes so the result keeps the selection's digit count.
	  int diff = len - stripNonNumerics(s).length();
	  StringBuffer buff = new StringBuffer(s);
	  // Zeros go after a leading separator or minus, so the selection keeps its digit count.
	  int ins = s.charAt(0) == doc.decSep || s.charAt(0) == '-' ? 1 : 0;
	  for (int i = 0; i < diff; i++)
		buff.insert(ins, doc.zeroDigit);
	  s = buff.toString();

	  if (valIsNegative)
		formatNumberAsNegative = true;
	  // isSpinning makes formatText keep the leading zeros that were just padded in.
	  isSpinning = true;
	  replaceSelection(s);
	  //Adjust selection to match difference.
	  int endLen = getText().length();
	  // Reformatting can add or drop group separators, so the selection is resized by the change
	  // in text length.
	  if (totalLen != endLen)
		selLen = selLen - (totalLen - endLen);
	  select(start, start + selLen);
	  isSpinning = false;
	  return;
	}


	  /**
	* Return NumberFormat for the current locale, creating it on first use.
	 *  @return NumberFormat the number format
	 */
	 protected NumberFormat getNumberFormat() {
		 if (numformat == null)
			numformat = NumberFormat.getInstance(LOCALE);
		return numformat;
	}

	 /**
	  * Returns a string with all non-numerics removed. Decimal separators are
	  * retained as '.'.
	  * @param  str the string with possible non-numerics
	  * @return String of java.lang.String with all non-numerics removed
	  */
	 protected String stripNonNumerics(String str) {
		String value = "";
		// Keep a minus sign when the text starts with the negative prefix and ends with the negative suffix.
		if (str.startsWith(doc.negPrefix) &&
			str.endsWith(doc.negSuffix))
		  {
			value = "-";
		}
		int symLoc = -1;
		int symLen = -1;
		// Take care of currency symbol.
		if (doc.currencySymOverride != null) {
			symLoc = str.indexOf(doc.currencySymOverride);
			symLen = doc.currencySymOverride.length() - 1;
		}

		//Now remove all but digits
		char[] s = str.toCharArray();
		int len = s.length;
		char[] c = new char[len];
		int j = 0;
		// When i reaches the symbol, adding symLen plus the loop step skips it whole, so its
		// characters are never kept. Only the first occurrence is skipped.
		for (int i = 0; i < len; i++) {
			if (i == symLoc)
			 i += symLen;
			else if (Character.isDigit(s[i])) c[j++] = s[i];
			else if (s[i] == doc.decSep)
			c[j++] = DECIMAL; //so user can cast value to Double or Long
		}
		value += new String(c).trim();
		return value;
	 }


	 /**
	  * Do the calculation type change.
	  *
	  * @param type the type of change (1 increments, 2 decrements)
	  * @param  value the value on which the change is made
	  * @return double the re-calculated new value
	  */
	 protected double changeIt(int type, double value) {
		 return changeIt(type, value, -1);
	 }

	 /**
	  * Do the calculation with max to keep us within limits.
	  *
	  * @param type the type of change
	  * @param value the value on which the change is made
	  * @param max the maximum value of value
	  * @return long the re-calculated new value
	  */
	 protected long changeIt(int type, long value, long max) {
		 // Going through double is exact here: MAX_INTS digits top out below 10^14, well under the
		 // 2^53 limit of exact doubles.
		 return (long)changeIt(type, (double)value, (double)max);
	 }


	 /**
	  * Bounds apply only when max is not -1. Stepping down to -1 wraps to max (0 with max 99
	  * becomes 99), and passing max or -max resets to 0. Other negatives step without wrapping.
	  */
	 protected double changeIt(int type, double value, double max) {
	  // 1 increments, 2 decrements
	  if (type == CyclerEvent.INCREMENT)
		++value;
	  else if (type == CyclerEvent.DECREMENT)
		--value;

	  if (max == -1)
		return value;

	  //Wrap around at the limits
	  if      (value == -1 && type == CyclerEvent.DECREMENT)
		value = max;
	  else if (value >  max)
		value = 0;
	  else if (value < -max)
		value = 0;

	  return value;
	 }


	 /**
	  * Returns a long containing the greatest integer value for len digits.
	  * Used by changeIt to change number overflow to zero.
	  *
	  * @param len the number of digits
	  * @return long the largest number with len digits
	  * @see #changeIt
	  */
	 protected long getMaxValue(int len) {
		char[] max = new char[len];
		// Yields the largest value with len digits, e.g. 3 gives 999. A len of 0 or above 18 makes
		// Long.parseLong throw.
		for (int i=0; i<len; i++)
			max[i] = '9';
		String str = new String(max);
		return Long.parseLong(str);
	 }


	 //Accepts digits, separators, minus signs and, in some positions, 'E'.
	 protected boolean isValidInput(String s) {
	  // null counts as valid so replaceSelection can treat it as a deletion.
	  if (s == null)
		return true;

	  char[] inputArray = s.toCharArray();
	  int len = inputArray.length;

	  for (int i = 0; i < len; i++)
		if (!Character.isDigit(inputArray[i])
		&& inputArray[i] != doc.decSep
		&& inputArray[i] != doc.groupSep
		&& inputArray[i] != '-')
		  {
		// len is checked first, so inputArray[1] is only read when there are at least two
		// characters.
		if (
			len == 1
			//'E' is rejected unless a decimal separator is at index 1 or 2
			|| (inputArray[i] == 'E'
			&& inputArray[1] != doc.decSep
			&& (len < 3 || inputArray[2] != doc.decSep)))
				return false;
		if (inputArray[i] != 'E')
			return false;
		  }

	  return true;
	 }

	 /**
	  * Returns true if the string represents a negative number.
	  * This method decides if doc.isNegative is true or false.
	  *
	  * @param str the string to examine
	  * @return true if represents negative
	  */
	 protected boolean representsNegative(String str) {
		 //str might represent the selection and not the entire text
		 boolean result = false;
		 boolean lookForNegSuffix = false;
		 boolean lookForNegPrefix = false;

		 // Determine if there is different formats for negative values.
		 if (!(doc.negPrefix.equals(doc.posPrefix)))
			lookForNegPrefix = true;
		 if (!(doc.negSuffix.equals(doc.posSuffix)))
			lookForNegSuffix = true;

		 if (lookForNegPrefix && lookForNegSuffix) {
			// When both prefix and suffix differ from the positive ones, both must appear. indexOf
			// lets a selection fragment be tested too.
			if (doc.negPreLen != 0
			&& str.indexOf(doc.negPrefix) != -1
			&& doc.negSufLen != 0
			&& str.indexOf(doc.negSuffix) != -1)
				result = true;
			}

		else if (lookForNegPrefix) {
			if (doc.negPreLen != 0
			&& str.indexOf(doc.negPrefix) != -1)
				result = true;
			}

		else if (lookForNegSuffix) {
			if (doc.negSufLen != 0
			&& str.indexOf(doc.negSuffix) != -1)
				result = true;
			}

		return result;
	 }

	 /**
	  * Reformats the current text and adjusts the caret position accordingly.
	  */
	 protected void formatText() {
		int adjust = 0;
		int pos = caret.getDot();
		String text = getText();

		// While spinning, keep the leading zeroes of the integer part.
		char zero = doc.zeroDigit.toCharArray()[0];
		// Minimum integer digits are raised to the digit count before the separator, so "007"
		// keeps all 3 digits when it is formatted.
		if (isSpinning && stripNonNumerics(text).charAt(0) == zero) {
			int leadingZeroCnt = 0;
			int numDigits = 0;
			boolean noNonZeroDigitYet = true;
			char[] textChars = text.toCharArray();
			int len = textChars.length;
			for (int i = 0; i < len; i++) {
				if (textChars[i] == doc.decSep)
					break;  //Only the integer part is counted
				if (textChars[i] == zero && noNonZeroDigitYet)
					++leadingZeroCnt;
				else if (Character.isDigit(textChars[i])) {
					noNonZeroDigitYet = false;
					++numDigits;
				}
			}
			doc.decformat.setMinimumIntegerDigits(leadingZeroCnt + numDigits);
		}

		if (text == null || text.length() == 0)
		text = doc.zeroDigit;

		int len = text.length();
		double dbl = 0;

		try {
			Number num = doc.decformat.parse(text);
			dbl = num.doubleValue();
		}
		 catch(ParseException pe) {
			dbl = Double.valueOf(stripNonNumerics(text));
		 }

		// The sign is flipped when a pending minus meets a non-negative value, or when
		// doc.isNegative disagrees with the parsed sign. The caret shift is the negative prefix
		// length, used only when it differs from the positive prefix.
		if ((formatNumberAsNegative && dbl >= 0)
			|| (doc.isNegative && dbl > 0)
			|| (dbl < 0 && !doc.isNegative)) {
			dbl = -dbl;
			if ((doc.negPrefix != null) && !(doc.negPrefix.equals(doc.posPrefix)))
				adjust = doc.negPrefix.length();
			if (!doc.isNegative)
				adjust = -adjust;

			// A pending minus is used up by one reformat.
			formatNumberAsNegative = false;
		}

		String s = doc.formatText(dbl);
		processWithoutParsing = true;
		super.setText(s);
		processWithoutParsing = false;

	//Adjust the caret for the change in text length
	if (adjust != 0) { //When negative format has a different prefix than positive.
		pos += adjust;
	} else if (s.length() > len) { //Text grew, e.g. by a group separator
		pos += (s.length() - len);
	} else if (len > s.length()) {
		//Keep the caret if it sits right after the prefix
		int noAdjustPos = dbl >= 0 ?
			doc.posPrefix.length()
			: doc.negPrefix.length();
		if (pos != noAdjustPos)
			pos -= (len - s.length());
	}

	caret.setDot(pos);

	//Restore the default minimum set while spinning
	if (isSpinning)
		doc.decformat.setMinimumIntegerDigits(1);
	 }


	 /**
	 * Creates the DecimalDoc used as the document of this field.
	 *
	 * @return the document of this field
	 */
	protected Document createDefaultModel() {
		doc = new DecimalDoc(this, getNumberFormat());
		return doc;
	}
}
