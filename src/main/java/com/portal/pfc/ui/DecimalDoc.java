/*
 * A Swing PlainDocument for a numeric text field that filters each insert and remove so the text
 * stays a value its DecimalFormat can format. The constructor and setCurrencyFormat copy the
 * format's separators, prefixes, suffixes and zero digit into fields, which insertString and
 * remove read together with the field's caret and mode flags. Most edits end by calling the
 * field's formatText to rebuild the whole text. decLocation finds the real decimal separator even
 * when a currency symbol contains that character. After setCurrencySymbol, formatted output and
 * the cached affixes show the override symbol.
 */
package com.portal.pfc.ui;

import java.awt.Toolkit;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class DecimalDoc extends PlainDocument {
	public static final char NEGATIVE_CHAR = '-';

	/**
	 * Set when the minus character is typed and cleared when the whole text or a negative prefix
	 * or suffix character is deleted; in unparsed mode it is re-derived from the field's text.
	 */
	public boolean isNegative = false;

	public DecimalFormat decformat;

	public String zeroDigit;

	public String orgCurrencySym;

	public String currencySymOverride;

	public String posPrefix;

	public String posSuffix;

	public String negPrefix;

	public String negSuffix;

	public char decSep;

	/**
	 * Cached affix lengths, 0 when the affix is null; they must be recomputed whenever the affixes
	 * change.
	 */
	public int negPreLen;

	public int negSufLen;

	private DecimalTextField tf;

	public char groupSep;

	/**
	 * Fallback parser used only on the first insert into an empty document; until
	 * setCurrencyFormat copies symbols and digit limits into it, it uses the default locale's
	 * pattern.
	 */
	private DecimalFormat decTempFormat = new DecimalFormat();

	public DecimalDoc(DecimalTextField tf, NumberFormat numformat) {
		super(new DecimalContent(tf));
		this.tf = tf;
		this.decformat = (DecimalFormat)numformat;
		// Equal minimum and maximum fix the decimal count, so with 2 digits and '.' as separator
		// the value 5 formats as "5.00".
		this.decformat.setMaximumFractionDigits(tf.getNumFractionalDigits());
		this.decformat.setMinimumFractionDigits(tf.getNumFractionalDigits());
		this.decSep = this.decformat.getDecimalFormatSymbols().getDecimalSeparator();
		this.groupSep = this.decformat.getDecimalFormatSymbols().getGroupingSeparator();
		this.negPrefix = this.decformat.getNegativePrefix();
		this.negSuffix = this.decformat.getNegativeSuffix();
		this.posPrefix = this.decformat.getPositivePrefix();
		this.posSuffix = this.decformat.getPositiveSuffix();
		this.negPreLen = this.negPrefix == null ? 0 : this.negPrefix.length();
		this.negSufLen = this.negSuffix == null ? 0 : this.negSuffix.length();
		char c[] = { this.decformat.getDecimalFormatSymbols().getZeroDigit() };
		this.zeroDigit = new String(c);
		((DecimalContent)this.getContent()).setDocumentRef(this);
		this.currencySymOverride = null;
	}

	/**
	 * Unlike the constructor, the fraction digits come from the new format and are pushed back
	 * into the field, and the field's numformat is replaced so both share one format;
	 * currencySymOverride is kept while the affixes are reloaded from the format.
	 */
	public void setCurrencyFormat(NumberFormat newFormat) {
		this.decformat = (DecimalFormat)newFormat;
		this.tf.setNumFractionalDigits(this.decformat.getMaximumFractionDigits());
		this.tf.numformat = this.decformat;
		this.decSep = this.decformat.getDecimalFormatSymbols().getDecimalSeparator();
		this.groupSep = this.decformat.getDecimalFormatSymbols().getGroupingSeparator();
		this.negPrefix = this.decformat.getNegativePrefix();
		this.negSuffix = this.decformat.getNegativeSuffix();
		this.posPrefix = this.decformat.getPositivePrefix();
		this.posSuffix = this.decformat.getPositiveSuffix();
		this.negPreLen = this.negPrefix == null ? 0 : this.negPrefix.length();
		this.negSufLen = this.negSuffix == null ? 0 : this.negSuffix.length();
		char c[] = { this.decformat.getDecimalFormatSymbols().getZeroDigit() };
		this.zeroDigit = new String(c);
		decTempFormat.setDecimalFormatSymbols(this.decformat.getDecimalFormatSymbols());
		decTempFormat.setMaximumFractionDigits(this.decformat.getMaximumFractionDigits());
		decTempFormat.setMinimumFractionDigits(this.decformat.getMinimumFractionDigits());
		decTempFormat.setMaximumIntegerDigits(this.decformat.getMaximumIntegerDigits());
		decTempFormat.setMinimumIntegerDigits(this.decformat.getMinimumIntegerDigits());
		decTempFormat.setGroupingSize(this.decformat.getGroupingSize());
	}

	/**
	 * orgCurrencySym must be non-null here, since String.indexOf(null) throws NullPointerException
	 * once any affix is non-null.
	 */
	public void setCurrencySymbol(String sym) {
		if (this.posPrefix != null && this.posPrefix.indexOf(this.orgCurrencySym) != -1)
			this.posPrefix = replaceCurrencySymbol(this.orgCurrencySym, sym, this.posPrefix);
		if (this.posSuffix != null && this.posSuffix.indexOf(this.orgCurrencySym) != -1)
			this.posSuffix = replaceCurrencySymbol(this.orgCurrencySym, sym, this.posSuffix);
		if (this.negPrefix != null && this.negPrefix.indexOf(this.orgCurrencySym) != -1)
			this.negPrefix = replaceCurrencySymbol(this.orgCurrencySym, sym, this.negPrefix);
		if (this.negSuffix != null && this.negSuffix.indexOf(this.orgCurrencySym) != -1)
			this.negSuffix = replaceCurrencySymbol(this.orgCurrencySym, sym, this.negSuffix);
		// The new symbol's length may differ from the old one's, so the negative affix lengths are
		// refreshed.
		this.negPreLen = this.negPrefix == null ? 0 : this.negPrefix.length();
		this.negSufLen = this.negSuffix == null ? 0 : this.negSuffix.length();
		this.currencySymOverride = sym;
	}

	/**
	 * Changes only the cached separator used for filtering; decformat still formats with its own
	 * symbols.
	 */
	public void setDecimalSeparator(char sep) {
		this.decSep = sep;
	}

	/**
	 * Formats first and then swaps the symbol in the output, e.g. "$1,234.50" with override "€"
	 * becomes "€1,234.50".
	 */
	public String formatText(Number num) {
		String fmt = this.decformat.format(num);
		if (this.currencySymOverride != null)
			fmt = replaceCurrencySymbol(this.orgCurrencySym, this.currencySymOverride, fmt);
		return fmt;
	}

	public String formatText(int i) {
		return formatText(new Integer(i));
	}

	public String formatText(double dbl) {
		return formatText(new Double(dbl));
	}

	public double parseText() {
		return parseText(this.tf.getText());
	}

	/**
	 * setParseBigDecimal changes the shared decformat for later parses too; if parsing fails, the
	 * stripped text goes to BigDecimal, which throws NumberFormatException when it is still not a
	 * number.
	 */
	public Number parseTextToNumber(String txt) {
		try {
			this.decformat.setParseBigDecimal(true);
			return this.decformat.parse(txt);
		} catch (ParseException pe) {
			return new BigDecimal(this.tf.stripNonNumerics(txt));
		}
	}

	public double parseText(String txt) {
		try {
			this.decformat.setParseBigDecimal(false);
			return this.decformat.parse(txt).doubleValue();
		} catch (ParseException pe) {
			return (new Double(this.tf.stripNonNumerics(txt))).doubleValue();
		}
	}

	/**
	 * When the field sets processWithoutParsing, text goes in unchecked.
	 */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (this.tf.processWithoutParsing) {
			super.insertString(offs, str, a);
			return;
		}

		if (str == null || str.length() == 0)
			return;
		String curText = this.getText(0, this.getLength());
		char[] inputArray = str.toCharArray();
		// -1 when the text has no decimal separator.
		int loc = decLocation(curText);
		// if max number of dec digits exceeded
		// beep and exit
		if (loc != -1) {
			int max = this.decformat.getMaximumFractionDigits();
			// With the separator at 5 and 2 fraction digits, typing at offset 8 or later is
			// ignored silently; a minus or separator still goes on to the handling below.
			if (offs > loc + max && inputArray[0] != NEGATIVE_CHAR && inputArray[0] != this.decSep)
				return;
			if (offs > loc && inputArray.length > max && loc != -1) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}

		// prevent duplicate dec points
		if (inputArray.length == 1) {
			if (inputArray[0] == this.decSep) {
				this.tf.caret.setDot(loc + 1);
				return;
			}
			// The minus character only switches the value to negative and reformats; it is never
			// stored as text, and a second minus changes nothing.
			if (inputArray[0] == NEGATIVE_CHAR) {
				if (!this.isNegative) {
					this.isNegative = true;
					this.tf.formatText();
				}
				return;
			}
		}
        
		// handle keys which fall when the caret is in areas
		// falling in the prefix
		if (this.posPrefix != null && offs < this.posPrefix.length()) {
			// if a prefix is specifed && that prefix also contains the
			// decimal separator
			if (curText.length() != 0
					&& ((this.currencySymOverride == null || this.posPrefix.indexOf(this.decSep) == -1)
					|| !curText.startsWith(this.posPrefix) || loc != -1)) {
				// With text present, inserts inside the positive prefix are dropped; they get
				// through only when an override symbol is set, the separator sits at 1, the first
				// character matches the prefix and the full prefix no longer appears.
				if (this.currencySymOverride == null || loc != 1 || curText.charAt(0) != this.posPrefix.charAt(0) || curText.indexOf(this.posPrefix) != -1) {
					return;
				}
			}
		} else if (this.isNegative && this.negPrefix != null && offs < this.negPrefix.length() && curText.length() != 0 && curText.indexOf(this.negPrefix)!=-1) {
			return;
		}

		// On an empty document the whole input is parsed and replaced by its formatted form, so
		// typing "5" with 2 fraction digits inserts "5.00" plus any affixes; if neither format
		// parses it, an unchecked NumberFormatException is thrown.
		if (this.getLength() == 0) {
			String s = null;
			try {
				Number num = this.decformat.parse(str);
				s = this.formatText(num);
			} catch (ParseException pe) {
				try {
					Number num = this.decTempFormat.parse(str);
					s = this.formatText(num);
				} catch (ParseException pe2) {
					// enforce the integrity of numeric values
					// which parse cannot
					throw new java.lang.NumberFormatException(pe2.getMessage());
				}
			}
			super.insertString(0, s, a);
			curText = this.getText(0, this.getLength());
			loc = decLocation(curText);
			// With no fraction digits the caret goes past the text; otherwise it goes just before
			// the separator so further digits extend the integer part.
			if (this.decformat.getMaximumFractionDigits()==0) {
				this.tf.caret.setDot(s.length()+1);
			} else {
				this.tf.caret.setDot(loc);
			}
			return;
		}

		// if caret is positioned before the decimal separator
		// and we are overwriting
		// restore the original position before pasting
		// when we are not overwriting the location relative
		// to the end does not change
		int oldCaretPos = this.tf.caret.getDot();
		// length of old doc
		int oldLen = this.getLength();
		super.insertString(offs, str, a);
		// length after inserting
		int postLen = this.getLength();
		// if this was an overwrite condition
		// adjust the caret pos
		if (oldLen == postLen && offs <= loc) {
			this.tf.caret.setDot(oldCaretPos);
		}
		this.tf.formatText();
	}

	/**
	 * In unparsed mode isNegative is re-derived from the remaining text, but stays set when the
	 * text becomes empty.
	 */
	public void remove(int offs, int len) throws BadLocationException {
		if (this.tf.processWithoutParsing) {
			super.remove(offs, len);
			if (this.isNegative ==true) {
				String del = this.tf.getText();
				if (del==null || del.length()==0) 
					return;
				this.isNegative = this.tf.representsNegative(del);
			}
			return;
		}

		if (offs == 0 && len == 0) {
			super.remove(offs, len);
			return;
		}
		// get length of entire string
		int txtLength = this.getLength();
		// tmp storage for intermediate results as string
		// array of characters
		char[] cArray = this.getText(0, txtLength).toCharArray();

		// if this string is simply being replaced
		// just do the remove and then the format
		if (txtLength == len) {
			super.remove(offs, len);
			if (!this.tf.inReplaceMode) {
				this.tf.formatText();
			}
			int loc = this.decLocation(this.tf.getText());
			this.tf.caret.setDot(loc);
			this.isNegative = false;
			return;
		}

		// if the char being removed is the group
		// or decimal separator
		// just advance/retreat the caret
		if (len == 1 && (cArray[offs] == this.decSep || cArray[offs] == this.groupSep)) {
			int pos = this.tf.caret.getDot();
			if (pos == offs) {
				this.tf.caret.setDot(offs + 1);
			} else {
				this.tf.caret.setDot(offs);
			}
			return;
		}

		// if their is an override on the currency symbol
		// and characters overlap the change, disallow
		if (this.currencySymOverride != null) {
			char c1[] = { this.decSep };
			char c2[] = { this.groupSep };
			String decSepS = new String(c1);
			String groupSepS = new String(c2);
			// When the override symbol contains a separator character, deletions at or before the
			// prefix position are refused so the symbol stays whole.
			if (this.currencySymOverride.indexOf(decSepS) != -1 || this.currencySymOverride.indexOf(groupSepS) != -1) {
				String txt = this.getText(0, this.getLength());
				if (this.posPrefix != null && this.posPrefix.length() != 0) {
					if (txt.indexOf(this.posPrefix) != -1) {
						int loc = txt.indexOf(this.posPrefix);
						if (offs <= loc) {
							return;
						}
					}
				}
			}
		}

		// allow the user to remove the
		// negative prefix and negative suffix character
		if (this.isNegative) {
			String txt = this.getText(0, this.getLength());
			String del = txt.substring(offs, offs + len);
			// Deleting a character of the negative prefix or suffix that is not also in the
			// positive affixes clears isNegative; for one character nothing is removed and
			// reformatting shows the positive form.
			if ((this.posPrefix.length() == 0 || this.posPrefix.indexOf(del) == -1)
					&& (this.posSuffix.length() == 0 || this.posSuffix.indexOf(del) == -1)
					&& (this.negPreLen != 0 && this.negPrefix.indexOf(cArray[offs]) != -1 || (this.negSufLen != 0 && this.negSuffix.indexOf(cArray[offs]) != -1))
					|| (this.negPreLen != 0 && del.indexOf(this.negPrefix) != -1)
					|| (this.negSufLen != 0 && del.indexOf(this.negSuffix) != -1)) {
				this.isNegative = false;
				if (len == 1) {
					this.tf.formatText();
					return;
				}
			}
		}

		// just remove
		if (this.tf.inReplaceMode) {
			super.remove(offs, len);
			return;
		}

		int pos = this.tf.caret.getDot();
		super.remove(offs, len);
		// A forward delete right of the separator moves the caret one place right before
		// reformatting.
		if (offs > this.decLocation(this.tf.getText()) && pos == offs)
			this.tf.caret.setDot(offs + 1);

		this.tf.formatText();
	}

	// return the location of the decimal separator
	// compensates for the overriding the currency symbol
	// which also contains the decimal separator

	public int decLocation(String s) {
		if (this.currencySymOverride != null && this.currencySymOverride.indexOf(this.decSep) != -1) {
			int locInOverride = this.currencySymOverride.indexOf(this.decSep);
			int decLocInTxt = s.indexOf(this.decSep);
			int symLocInTxt = s.indexOf(this.currencySymOverride);

			if (decLocInTxt == symLocInTxt + locInOverride) {
				return s.indexOf(this.decSep, decLocInTxt + 1);
			} else {
				return decLocInTxt;
			}
		} else if (this.orgCurrencySym != null && this.orgCurrencySym.indexOf(this.decSep) != -1) {
			int locInOverride = this.orgCurrencySym.indexOf(this.decSep);
			int decLocInTxt = s.indexOf(this.decSep);
			int symLocInTxt = s.indexOf(this.orgCurrencySym);

			if (decLocInTxt == symLocInTxt + locInOverride) {
				return s.indexOf(this.decSep, decLocInTxt + 1);
			} else {
				return decLocInTxt;
			}
		} else {
			return s.indexOf(this.decSep);
		}
	}

	// replaces orgCS with newCS in input string.

	private String replaceCurrencySymbol(String orgCS, String newCS, String input) {
		int loc = input.indexOf(orgCS);
		if (loc == -1) {
			return input;
		} else {
			if (orgCS.length() == 1 && newCS.length() == 1) {
				char[] org = orgCS.toCharArray();
				char[] nxt = newCS.toCharArray();
				return input.replace(org[0], nxt[0]);
			} else {
				StringBuffer buff = new StringBuffer(input.length());

				buff.append(input.substring(0, loc));
				buff.append(newCS);
				buff.append(input.substring(loc + orgCS.length(), input.length()));
				return buff.toString();
			}
		}
	}

}
