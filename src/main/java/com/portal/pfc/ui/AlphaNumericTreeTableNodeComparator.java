package com.portal.pfc.ui;

import java.math.BigInteger;

/*
 * This class compares strings containing numeric values in numeric order.
 *
*/

public class AlphaNumericTreeTableNodeComparator extends TreeTableNodeComparator
{
    public AlphaNumericTreeTableNodeComparator()
    {
        super();
    }
    
    /**
     * Runs of digits at the same position compare by value, so "item9" sorts before "item10".
     * Other characters compare by char code, and when one string is a prefix of the other, the
     * shorter sorts first.
     */
    public int compareColumnValues(Object colVal1, Object colVal2)
    {
        String s1 = colVal1.toString();
        String s2 = colVal2.toString();

        int len1 = s1.length();
        int len2 = s2.length();

        for (int i = 0; i < len1 && i < len2; i++)
        {
            char c1 = s1.charAt(i);
            char c2 = s2.charAt(i);
            
            // Check whether both characters are digits:
            
            if (Character.isDigit(c1) && Character.isDigit(c2))
            {
                String numPart1 = getNumericPart(s1, i);
                String numPart2 = getNumericPart(s2, i);
                
                // Compare the two numeric strings:
                
                int comp = compareNumericParts(numPart1, numPart2);
                // A zero result means the digit strings are identical, so both runs have the same
                // length and the skip below holds for both strings.
                if (comp != 0)
                    return comp;
                
                // Advance the index past the numeric part:
                
                i += numPart1.length() - 1;
            }

            // After a matching numeric part, c1 and c2 are its equal first digits, so this falls
            // through and the loop steps past the run.
            if (c1 < c2)
                return -1;
            else if (c1 > c2)
                return 1;
        }

        if (len1 < len2)
            return -1;
        else if (len1 > len2)
            return 1;
        else
            return 0;
    }

    /*
     * This method returns a string with all the numeric digits starting at the
     * specified index location in the given string. The string eventually
     * returned doesn't necessarily have to start with 0, for example if the
     * input string is "12CM" and index value is 1, the string returned would
     * be "2" and not "02".
     */

    private String getNumericPart(String str, int index)
    {
        // Returns an empty string when index is not on a digit. The caller only calls it on a
        // digit, so BigInteger never gets an empty string.
        StringBuffer buf = new StringBuffer();
        int len = str.length();
        
        for (; index < len; index++)
        {
            char c = str.charAt(index);
            if (!Character.isDigit(c))
                break;
            
            buf.append(c);
        }

        return buf.toString();
    }

    /*
     * This method takes two non-null strings of digits, compares them by
     * numeric value and falls back to a string comparison when the values
     * are equal.
     */

    private int compareNumericParts(String s1, String s2)
    {
        // BigInteger avoids overflow for digit runs longer than a long can hold. Equal values such
        // as "01" and "1" fall back to string order, so leading zeros sort first.
        BigInteger val1 = new BigInteger(s1);
        BigInteger val2 = new BigInteger(s2);
        
        if (val1.compareTo(val2) < 0)
            return -1;
        else if (val1.compareTo(val2) > 0)
            return 1;
        else
            return s1.compareTo(s2);
    }
}
