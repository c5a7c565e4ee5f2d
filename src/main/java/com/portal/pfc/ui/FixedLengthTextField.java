package com.portal.pfc.ui;

import javax.swing.JTextField;

/**
 * Creates a text field which cannot be edited after a given length
 */
public class FixedLengthTextField extends JTextField {
	/**
	 * Constructs a new <code>FixedLengthTextField</code>.
	 * @param length the maximum length to which text can be typed is editable.
	 */
	public FixedLengthTextField(int length) {
		this("",length);
	}

	/**
	 * Constructs a new <code>FixedLengthTextField</code>.
	 * @param text the text to be initially loaded
	 * @param length the maximum length to which text can be typed in an editable format.
	 */
	public FixedLengthTextField(String text, int length) {
		// The same length sets the column count and is passed to FixedLengthPlainDocument. The
		// initial text is inserted through that document, just as typed text is.
		super(new FixedLengthPlainDocument(length), text, length);
	}
}
