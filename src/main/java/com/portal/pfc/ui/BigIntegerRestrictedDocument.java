package com.portal.pfc.ui;

import java.awt.Toolkit;
import java.math.BigInteger;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * BigIntegerRestrictedDocument is a PlainDocument subclass which restricts
 * user input to big integers with a maximum number of supported characters 
 * and a minimum and maximum value. 
 * Note that this class is not intended for direct instantiation, but rather 
 * be a private helper for other components.
 * 
 *
 */
class BigIntegerRestrictedDocument extends PlainDocument
{
    /**
     * Maximum total text length; an insertion that would exceed it is rejected whole, not
     * truncated.
     */
    private int mMaxNumChars;

    /**
     * Constructor. The length of the string is not limited.
     */
    public BigIntegerRestrictedDocument()
    {
        // Integer.MAX_VALUE acts as no limit.
        this(Integer.MAX_VALUE);
    }
    
    /**
     * Constructor. Accepts an int length on which to limit the maximum
     * length the string can become.
     */
    public BigIntegerRestrictedDocument(int limit)
    {
        mMaxNumChars = limit;
        mMinimumValue = null;
        mMaximumValue = null;
    }

    /**
     * Sets the maximum number of supported characters.
     *
     * @param limit the maximum number of supported characters.
     * 
     */
    public void setMaxDigits(int limit)
    {
        mMaxNumChars = limit;
    }
    
    /**
     * Sets the maximum value.
     *
     * @param maxValue, the value that represents the maximum value to accept.
     * 
     */
    public void setMaximumValue(BigInteger maxValue)
    {
        mMaximumValue = maxValue;
        // Existing text is checked against the new bound at once, e.g. "150" becomes "100" when
        // the maximum is set to 100.
        validateTheString();
    }
    

    /**
     * Sets the minimum value.
     *
     * @param minValue, the value that represents the minimum value to accept.
     * 
     */
    public void setMinimumValue(BigInteger minValue)
    {
        mMinimumValue = minValue;
        validateTheString();
    }

    /**
     * Overridden method in the superior class, this method controls the view
     * to the user if only number characters are typed by converting the text
     * to a BigInteger and comparing it to the maximum and minimum values
     * specified by the user. A value beyond a boundary is replaced by that
     * boundary; text that is too long or not a number is rejected with a beep.
     *
     * @param offs, Position in the textcomponent text for the 
     *                            new text.
     * @param str,  Text that you add to the textcomponent text.
     * @param a,    AttributeSet for this text string.
     */
    public void insertString(int offs, String str, AttributeSet a)
        throws BadLocationException
    {
        // Length is checked on the result: with a limit of 5 and 3 characters present, a
        // 3-character paste is refused.
        if ((str.length() + this.getLength()) <= mMaxNumChars)
        {
            try
            {
                // A non-numeric result throws before anything is inserted, so the text stays
                // unchanged.
                validateTheString(offs, str,a);
            }
            catch(NumberFormatException ne)
            {
                Toolkit.getDefaultToolkit().beep();        
            }
        }
        else
        {
            Toolkit.getDefaultToolkit().beep();      
        }
    }

    /**
     * Overrides the default remove method then invokes a runnable as a
     * separate task to check the string against the boundaries again.
     *
     * @param offs, Position in the textcomponent text where removal starts.
     * @param len,  Number of characters to remove.
     */
    public void remove(final int offs, final int len) throws BadLocationException
    {
        // The removal itself is never refused; only the deferred check below can change the
        // result.
        super.remove(offs, len);
        
        //run the test in a SwingUtilities.invokeLater handler 
        //to get the results after remove have taken place.
        SwingUtilities.invokeLater(new Runnable()
        {
             public void run()
             {
                AttributeSet a = getAttributeContext().getEmptySet();
                try
                {
                    // An empty string reruns validation on the text as it stands: an emptied field
                    // gets the minimum, and an out-of-range value is clamped.
                    validateTheString(offs, "",a);
                }
                catch(BadLocationException be){}
                catch(NumberFormatException ne)
                {
                    Toolkit.getDefaultToolkit().beep();
                }
             }
         });
    }

    /**
     * Validates the string against maximum and minimum values whenever 
     * the maxium or minimum values are changed.
     */
    private void validateTheString()
    {
        AttributeSet a = getAttributeContext().getEmptySet();
        try
        {
            validateTheString(0, "",a);
        }
        catch(BadLocationException be){}
    }

    // Common string validity checker, this is called from insertString as
    // well as the remove method. It uses a temporary string concoction of what 
    // the string is *going to be*, then attempts to parse it out *before* 
    // allowing the base class method to be invoked.
    /**
     * Checks if the string falls within the maximum and minimum boundaries and
     * replaces the current textcomponent string with the string passed in as 
     * a parameter as long as the string falls within the boundaries.
     * 
     * @param offs, Position in the textcomponent text for the new 
     *                            text.
     * @param str,  Text that you add to the textcomponent text.
     * @param a,    AttributeSet for this text string.
     */
    private void validateTheString(int offs, String str, AttributeSet a)
                throws NumberFormatException, BadLocationException
    {
        String currentText = getText(0, getLength());
        // Clamps the offset into the current text, since the deferred check after remove may run
        // after later edits have shortened the text.
        int splitAt = Math.min(Math.max(offs, 0), currentText.length());
        // The text as it would be after the insert, e.g. "12" with "3" at offset 1 gives "132".
        String entireString = new String(currentText.substring(0, splitAt) + str
                + currentText.substring(splitAt));

        if(entireString.length() > 0)
        {
            BigInteger fieldValue = new BigInteger(entireString);

            // Validate against maximum
            if(mMaximumValue != null &&
                    fieldValue.compareTo(mMaximumValue) == 1)
            {
                // Bounds are written through super.insertString, so they bypass the mMaxNumChars
                // check.
                super.remove(0, getLength());
                super.insertString(0, mMaximumValue.toString(), a);
            }
            else if(mMinimumValue != null &&
                    fieldValue.compareTo(mMinimumValue) == -1)
            {
                super.remove(0, getLength());
                super.insertString(0, mMinimumValue.toString(), a);
            }
            else
            {
                super.insertString(offs, str, a);
            }
        }
        else
        {
            // An empty field is refilled with the minimum when one is set; without a minimum it
            // may stay empty.
            if(mMinimumValue != null)
                super.insertString(0, mMinimumValue.toString(), a);
        }
    }

    // Fields
    private BigInteger mMinimumValue = null;
    private BigInteger mMaximumValue = null;
}
