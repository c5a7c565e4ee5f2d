/*
 * Caps the document's length by passing an insert on to PlainDocument only when the whole string
 * fits.
 */
package com.portal.pfc.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A PlainDocument that refuses text past a given length.
 */
public class FixedLengthPlainDocument extends PlainDocument {
	private int mLength;

	public FixedLengthPlainDocument(int length) {
		mLength = length;
	}

	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		// With a limit of 5 and 3 characters held, a 3-character paste is dropped whole, not cut;
		// a null string inserts nothing.
		if (str != null && getLength() + str.length() <= mLength) {
			super.insertString(offs, str, a);
		}
	}
}
