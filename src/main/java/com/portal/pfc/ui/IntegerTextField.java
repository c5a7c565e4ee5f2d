package com.portal.pfc.ui;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Wrapper for the ValidatedTextField which restricts input characters to
 * digits only.
 */
public class IntegerTextField extends ValidatedTextField {

    private int min;
    private int max;

    /**
     * Constructor
     */
    public IntegerTextField() {
        this(2);
    }

    /**
     * Constructor specifying how many columns this TextField will hold.
     * Stardards setups.
     */
    public IntegerTextField(int cols) {
        super(cols);

        // This 0 to 100 range bounds only the cycler steps and the empty-field default. The
        // document clamps nothing until setMinimumValue or setMaximumValue is called.
        min = 0;
        max = 100;
        // override the restrictedDocument so
        // we can restrict how many
        // digits are allowed
        mRestrictedDocument = new RestrictedDocument(mMaxDigits);
        this.setDocument(mRestrictedDocument);
    }

    /**
     * Sets the text to the specified string if it is valid input,
     * otherwise beeps.
     *
     * @param str The text.
     */
    public void setText(String str) {
        // The flag is up for the whole change, so listeners can tell the events came from one
        // setText through coalesceEvents().
        coalesceEvents = true;

        // Invalid text is rejected whole with a beep, and the field keeps its old content.
        if (isValidInput(str))
            super.setText(str);
        else
            Toolkit.getDefaultToolkit().beep();

        coalesceEvents = false;
    }

    /**
     * As of right now, this is here to set our coalesceEvent on and off. This
     * will check to see if we are coalescing the action events we are
     * sending, since we sometimes perform setText()s and replaceSelection()s
     * that would cause multiple action events to fire, which is bad.
     *
     * @return boolean the status of the coalescing.
     */
    public boolean coalesceEvents() {
        return coalesceEvents;
    }

    /**
     * Replaces the selected text with the specified string.
     *
     * @param str The text to replace the selection.
     */
    public void replaceSelection(String str) {
        coalesceEvents = true;

        if (isValidInput(str))
            super.replaceSelection(str);
        else
            Toolkit.getDefaultToolkit().beep();

        coalesceEvents = false;
    }

    /**
     * Returns the value of the text string.
     *
     * @return Object The value of the text string.
     */
    public Object getValue() {

        String str = getText();

        // Check the text. If empty, set it to the default.
        if (str == null || str.equals("")) {
            // Empty text comes back as the empty string itself when empty is allowed. Otherwise it
            // becomes the minimum value.
            if (mAllowEmpty)
                return str;
            else
                str = String.valueOf(getMinimumValue());
        }

        return new Integer(str);
    }

    /**
     * Handler for the cycler event.
     * Modifies the value based on the cycler event fired and sets the
     * text box to the new value.
     *
     * @param e The cycler event.
     */
    public void valueChange(CyclerEvent e) {

        // If text is selected, only the selected digits are stepped. Otherwise the whole text is.
        // For example, "1234" with "23" selected becomes "1244" on increment.
        boolean textSelected = true;

        // See if we have anything selected.
        String str = getSelectedText();

        // If there is a selection, we will deal with only that
        // selection, otherwise we wil work with the who string.
        if (str == null) {
            str = getText();
            textSelected = false;
        }

        // Empty text or a lone minus sign holds no number to step, so the event is ignored.
        if (str != null && !str.equals("") && !str.equals(String.valueOf(NEGATIVE_CHAR))) {

            // Hit the increase or decrease one from what we have.
            int value = Integer.parseInt(str, 10);

            int type = e.getID();

            // 1 increases the value by one, 2 decreases it by one.
            if (type == CyclerEvent.INCREMENT) {
                // Steps stay within min and max. At a bound it beeps, and the unchanged value is
                // still written back.
                if ((value + 1) <= max)
                    ++value;
                else
                    Toolkit.getDefaultToolkit().beep();
            } else if (type == CyclerEvent.DECREMENT) {
                if ((value - 1) >= min)
                    --value;
                else
                    Toolkit.getDefaultToolkit().beep();
            }

            // Set the value.
            str = String.valueOf(value);

            if (textSelected) {

                // The new length is taken so the reselection covers the new digits, which may
                // differ in count. For example, 9 becomes 10.
                int newLen = str.length();
                int start = getSelectionStart();

                // Set new text.
                replaceSelection(str);

                // Reselect the old selection.
                select(start, start + newLen);
            } else
                setText(str);
        }
    }

    /**
     * Sets the maximum value that can be contained in this field.
     *
     * @param max Maximum allowed value.
     */
    public void setMaximumValue(int max) {
        // The field bound drives the cycler and the document bound drives clamping while typing,
        // so both are set together.
        this.max = max;
        mRestrictedDocument.setMaximumValue(max);
    }

    /**
     * Returns maximum value to be contained in this field.
     *
     * @return max Maximum allowed value.
     */
    public int getMaximumValue() {
        return max;
    }

    /**
     * Sets the minimum value that can be contained in this field
     *
     * @param min minimum allowed value.
     */
    public void setMinimumValue(int min) {
        this.min = min;
        // Once set, typed values below this are replaced by it in the document.
        mRestrictedDocument.setMinimumValue(min);
    }

    /**
     * Returns the minimum value to be contained in this field
     *
     * @return min minimum allowed value.
     */
    public int getMinimumValue() {
        return min;
    }

    /**
     * Method to set whether or not to allow an empty Value
     */
    public void setAllowEmptyValue(boolean b) {
        mAllowEmpty = b;
    }

    /**
     * Method to determine whether or not to allow an empty Value
     */
    public boolean isAllowEmptyValue() {
        return mAllowEmpty;
    }

    /**
     * Sets the maximum number of digits allowed in this field.
     *
     * @param int len: max number of digits allowed.
     */
    public void setNumDigitsAllowed(int len) {
        mMaxDigits = len;

        // This cast requires the document to still be a RestrictedDocument. Any other document
        // type throws ClassCastException.
        Document doc = getDocument();
        ((RestrictedDocument) doc).setMaxDigits(mMaxDigits);
    }

    /**
     * Gets the maximum number of digits allowed in this field.
     *
     * @return int len: max number of digits allowed.
     */
    public int getNumDigitsAllowed() {
        return mMaxDigits;
    }

    /**
     * A new Document (RestrictedDocument) is placed into this textfield, so
     * that we can control what and how many keys can be entered by the use.
     */
    class RestrictedDocument extends PlainDocument {
        /**
         * This counts characters, so a minus sign uses one of the allowed places.
         */
        private int mMaxNumChars;

        /**
         * Constructor
         */
        public RestrictedDocument() {
            this(Integer.MAX_VALUE);
        }

        /**
         * Constructor
         *
         * @param limit maximum number of characters allowed
         */
        public RestrictedDocument(int limit) {
            mMaxNumChars = limit;
            // No bounds apply until a setter is called, so nothing is clamped before then.
            mMinimumValueIsSet = mMaximumValueIsSet = false;
            mMinimumValue = mMaximumValue = -1;
        }

        /**
         * Set maximum number of characters or digits allowed in a field.
         *
         * @param int limit: max number of char
         */
        public void setMaxDigits(int limit) {
            mMaxNumChars = limit;
        }

        /**
         * Set maximum value this field can contain.
         *
         * @param int max value
         */
        public void setMaximumValue(int maxValue) {
            mMaximumValue = maxValue;
            mMaximumValueIsSet = true;
        }

        /**
         * Set minimum value this field can contain.
         *
         * @param int min value
         */
        public void setMinimumValue(int minValue) {
            mMinimumValue = minValue;
            mMinimumValueIsSet = true;
        }

        /**
         * Rejects input that would exceed the allowed number of characters
         * or that is not a valid number.
         */
        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {
            // see if the inserted string can be put in without
            // going over the allowed number of chars
            if ((str.length() + this.getLength()) <= mMaxNumChars) {
                try {
                    // the insertString fires normally.
                    validateTheString(offs, str, a);
                } catch (java.lang.NumberFormatException ne) {
                    // Numbers Only beep !
                    Toolkit.getDefaultToolkit().beep();
                }
            } else // go over the allowed limit.
                Toolkit.getDefaultToolkit().beep();
        }

        /**
         * Removes the text, then revalidates what is left later on the event thread.
         */
        public void remove(final int offs, int len)
                throws BadLocationException {

            // The text is removed first. The check of what remains runs later, after the current
            // event. For example, with min 10, deleting the 5 from "15" leaves "1", which then
            // becomes "10".
            super.remove(offs, len);

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {

                    AttributeSet a = getAttributeContext()
                            .getEmptySet();

                    try {
                        // By the time this runs, offs may be past the current length. The Math.min
                        // in validateTheString keeps the insert position in range.
                        validateTheString(offs, "", a);
                        // reset the text, using the offsets properly.
                    } catch (BadLocationException be) {
                    }
                }
            });
        }


        /**
         * validate the given string and insert it; a value outside the
         * min/max range is replaced by that bound
         */
        private void validateTheString(int offs, String str, AttributeSet a)
                throws BadLocationException {
            // need to construct the string to check, this is not necc.
            // for remove
            String entireString = new StringBuilder(getText(0, getLength())).insert(Math.min(offs, getLength()), str).toString();
            // The text is checked as it would read after the insert. For example, "12" with "3" at
            // offset 1 is checked as "132".
            if (entireString.length() > 0) {
                int fieldValue = 0;
                try {
                    fieldValue = Integer.parseInt(entireString);
                } catch (NumberFormatException ne) {
                    // do not process characters other than numbers,
                    // nor a number past the int range
                    if (entireString.matches("-?\\p{Nd}+"))
                        Toolkit.getDefaultToolkit().beep();
                    else if (isValidInput(entireString))
                        super.insertString(offs, str, a);

                    return;
                }
                // there may or may not be a max or min value
                if ((mMaximumValueIsSet) && (fieldValue > mMaximumValue)) {
                    super.remove(0, getLength());
                    super.insertString(0, Integer.toString(mMaximumValue), a);
                } else if ((mMinimumValueIsSet) && (fieldValue < mMinimumValue)) {
                    super.remove(0, getLength());
                    super.insertString(0, Integer.toString(mMinimumValue), a);
                } else {
                    super.insertString(offs, str, a);
                }
            } else
                // an empty field gets the minimum value, if one is set
                if (mMinimumValueIsSet) {
                    super.insertString(0, Integer.toString(mMinimumValue), a);
                }
        }

        private boolean mMinimumValueIsSet;
        private boolean mMaximumValueIsSet;
        private int mMinimumValue;
        private int mMaximumValue;
    }

    /**
     * When the field is shown empty and empty values aren't allowed,
     * set it to the minimum value.
     */
    public void addNotify() {
        super.addNotify();
        // This runs when the field joins a hierarchy. It goes through setText, so the minimum
        // passes the same validation as typed input.
        if (!(getText() != null && getText().length() != 0) && !mAllowEmpty)
            setText(String.valueOf(min));
    }

    /**
     * return true if the given text is a valid input
     */
    protected boolean isValidInput(String str) {
        // a negative sign is always valid as long as a negative number
        // isn't already entered
        if (mAllowNegativeNumbers && str.equals(String.valueOf(NEGATIVE_CHAR))) {
            // always allow negative char to be entered as first char
            return getCaretPosition() == 0 && getText().indexOf(NEGATIVE_CHAR) == -1;
        } else if (mAllowNegativeNumbers && str.startsWith(String.valueOf(NEGATIVE_CHAR))) {
            // string is valid if it can be converted to an int
            try {
                // A string with a leading minus is valid only if it parses as an int. For example,
                // "-12" passes, but "-1a" and "--" fail.
                Integer.parseInt(str);
            } catch (NumberFormatException nfe) {
                return false;
            }
            return true;
        } else if (!mAllowNegativeNumbers && str.startsWith(String.valueOf(NEGATIVE_CHAR))) {
            // With negatives off, any string starting with a minus is refused before the
            // superclass check.
            return false;
        } else
            return super.isValidInput(str);
    }

    public void setAllowNegativeNumbers(boolean allowNegativeNumbers) {
        mAllowNegativeNumbers = allowNegativeNumbers;
    }

    public boolean isAllowNegativeNumbers() {
        return mAllowNegativeNumbers;
    }

    private boolean mAllowEmpty = false;
    private RestrictedDocument mRestrictedDocument = null;
    private boolean coalesceEvents = false;
    private int mMaxDigits = 10;
    private final static char NEGATIVE_CHAR = '-';
    private boolean mAllowNegativeNumbers = false;
}
