package com.portal.pfc.ui.table;

import java.math.BigInteger;
import java.util.Date;

/**
 * TableSortRoutines
 * 
 * Utility methods for sorting.
 **/
public class TableSortRoutines
{
    // current scan positions used by compareAlphaNumeric
    private static int mFirstIndex, mSecondIndex;
    /**
     * Passed to getNumFromString to select which scan index it advances.
     */
    private static final String FIRST = "First"; 
    private static final String SECOND = "Second"; 

    /**
     * This is the default compare for table data. 
     *
     * @param columnId column ID
     * @param obj1 first object
     * @param obj2 second object
     * @return decision an int decision
     */
    public static int compareData(ColumnIdentifier columnId,
				  Object obj1,
				  Object obj2)
    {
        // Date columns must hold java.util.Date values; any other type throws ClassCastException.
        if (columnId.isDate())
            return compareDate((Date)obj1, (Date)obj2);

        // All other types compare by trimmed toString text.
        String str_a = obj1.toString().trim(), str_b = obj2.toString().trim();
        if (columnId.isNumeric())
            return compareNumeric(str_a, str_b);

        if (columnId.isAlphaNumeric())
            return compareAlphaNumeric(str_a, str_b);

        return compareString(str_a, str_b);
    }
    
    /**
     * Compares the two values as numbers. Values that cannot
     * be parsed count as zero.
     *
     * @param str_a first string value
     * @param str_b second string value
     * @return -1, 0 or 1
     */
    protected static int compareNumeric(String str_a, String str_b)
    {
	// Unparseable text counts as 0, so "abc" and "0" are equal and "-1" sorts before both.
	double d1 = TableSortRoutines.convertToDouble(str_a).doubleValue();
	double d2 = TableSortRoutines.convertToDouble(str_b).doubleValue();
	if (d1 < d2)
	    return -1;
	else if (d1 > d2)
	    return 1;
	return 0;
    }

    /**
     * Compares the two calendar dates. 
     *
     * @param a first date
     * @param b second date
     * @return -1, 0 or 1
     */
    protected static int compareDate(Date a, Date b)
    {
        long n1 = a.getTime();
        long n2 = b.getTime();
	if (n1 < n2)
            return -1;
	else if (n1 > n2)
            return 1;
	return 0;     
    }

    /**
     * Compares two strings. Returns a negative number if the first
     * string comes before the second string in alphabetical order,
     * a positive number if it comes after, or zero if they are equal.
     *
     * @param str_a the first string
     * @param str_b the second string
     * @return -1, 0 or 1
     */
    protected static int compareString(String str_a, String str_b)
    {
        // strings differing only in case
	// are sorted uppercase first.
	int result = str_a.compareToIgnoreCase(str_b);
	// Strings equal ignoring case fall back to code-point order, where uppercase comes first:
	// "Abc" before "abc".
	if (result == 0)
	    result = str_a.compareTo(str_b);

	if (result < 0)
            return -1;
	else if (result > 0)
            return 1;
	return 0;
    } 

    /**
     * Convert the value to a double
     *
     * @param value the value to convert
     * @return convertToDouble double representation, 0 if not a number
     */
    protected static Double convertToDouble(String value)
    {
	try 
	{
	    // Double parsing accepts forms such as "1e3" and "NaN"; NaN compares equal to every value
	    // in compareNumeric.
	    return new Double(value);
	}
	catch (NumberFormatException e)
        {}
	    return new Double(0);
    }

    /**
     * Compare two AlphaNumeric Strings.
     *
     * For example... if the first object is "a2g56kk876/aa"
     *                if the second object is "a2g56kk43/za"
     * This algorithm will consider the 2nd object as "smaller" and thus put it at
     * the top of the list.
     *
     * @param firstObject	First object containing the AlphaNumeric String
     *                          to be compared.
     * @param secondObject	Second object containing the AlphaNumeric String
     *                          to be compared.
     * @return a negative value if the firstObject is "smaller" than secondObject
     *         a positive value if the firstObject is "greater" than the secondObject
     *         <B> 0</B> if the two compared objects are equal
     */
    protected static int compareAlphaNumeric(Object firstObject,
					    Object secondObject)
    {
        // we need to init starting points for sorting.
        char[] charArrayOne = firstObject.toString().toCharArray();
        char[] charArrayTwo = secondObject.toString().toCharArray();

        // set starting points
        mFirstIndex = 0;
        // The scan positions are static fields shared with getNumFromString, so this method must
        // not run on two threads at once.
        mSecondIndex = 0;

        // If one string runs out after equal digit runs, the final length check below decides.
        while (mFirstIndex < charArrayOne.length &&
                    mSecondIndex < charArrayTwo.length)
        {
            // Non-digit characters are compared one at a time by code point, case-sensitive.
            while (mFirstIndex < charArrayOne.length &&
                        mSecondIndex < charArrayTwo.length &&
                        !Character.isDigit(charArrayOne[mFirstIndex]) &&
                        !Character.isDigit(charArrayTwo[mSecondIndex]))
            {
                String charOne = String.valueOf(charArrayOne[mFirstIndex]);
                String charTwo = String.valueOf(charArrayTwo[mSecondIndex]);
                if (charOne.compareTo(charTwo) == 0)
                {
                    // characters match on both strings
                    mFirstIndex++;
                    mSecondIndex++;
                }
                else if (charOne.compareTo(charTwo) < 0)
                {
                    // first one is smaller then second one
                    return -1;
                }
                else if (charOne.compareTo(charTwo) > 0)
                {
                    // first one is greater than second one
                    return 1;
                }
            }
            // check if we're at end of both arrays, and the strings are equal
            if (mFirstIndex == charArrayOne.length &&
                mSecondIndex == charArrayTwo.length)
            {
                return 0;
            }
            else if (mFirstIndex >= charArrayOne.length &&
                        mSecondIndex < charArrayTwo.length)
            {
                // first array is smaller than second one.
                return -1;
            }
            else if (mFirstIndex < charArrayOne.length &&
                        mSecondIndex >= charArrayTwo.length)
            {
                // second array is smaller than first one
                return 1;
            }
            else if (!Character.isDigit(charArrayOne[mFirstIndex]) ||
                        !Character.isDigit(charArrayTwo[mSecondIndex]))
            {
                // a digit against a non-digit
                return
                String.valueOf(charArrayOne[mFirstIndex]).compareTo(
                String.valueOf(charArrayTwo[mSecondIndex]));
            }
            else
            {
                // strings used for storing whole numbers in each object
                String strNumFirstObject = null;
                String strNumSecondObject = null;
                // Digit runs compare by numeric value: "a10" sorts after "a9", and "a007" ties
                // with "a7" here, then sorts after it on length.
                try
                {
                    // collect the whole number starting at the current index of each array
                    strNumFirstObject =
                            getNumFromString(charArrayOne,
                            mFirstIndex,
                            FIRST);
                    strNumSecondObject =
                            getNumFromString(charArrayTwo,
                            mSecondIndex,
                            SECOND);

                    // getNumFromString has already advanced both scan indexes past their runs, so
                    // equal numbers continue with the next characters.
                    if (Long.parseLong(strNumFirstObject) < Long.parseLong(strNumSecondObject))
                    {
                        return -1;
                    }
                    else if (Long.parseLong(strNumFirstObject) > Long.parseLong(strNumSecondObject))
                    {
                        return 1;
                    }
                    // equal numbers: keep comparing the rest
                }
                catch(NumberFormatException ex)
                {
                    // too long for a long: compare the whole numbers as big integers
                    int result = new BigInteger(strNumFirstObject).compareTo(new BigInteger(strNumSecondObject));
                    // Runs too long for a long, such as 20 digits, are compared as BigInteger
                    // values.
                    if (result != 0)
                        return result;
                }
            }
        } // end of while loop, we're equal up to the shortest length
        // here we send back the comparison of the shorter one...
        if (charArrayOne.length < charArrayTwo.length)
            return -1;
        else if (charArrayOne.length > charArrayTwo.length)
            return 1;
        else
            return 0;
    }

    /**
     * String a whole number from the char array passed in
     * with a starting point specifying when we began to source
     * a whole number. This will allow us to compare whole
     * numbers in each Object to be sorted.
     * e.g. "a2900k" in this char[] the number is "2900", starting at
     * index 1 and ending at 4. This method also advances the
     * index of the given object past the number so the
     * comparison can move along the string.
     *
     * @param p_charArray Character array containing the alphanumeric string being
     *                   sorted
     * @param p_starting_point The index we'll start from when looking for a
     *                    whole number.
     * @param p_object Denotes whether its the first or second object (it defines the
     *                index to advance).
     * @return Whole number corresponding to the whole number used in the
     *         alphanumeric comparison.
     */
    protected static String getNumFromString(char[] p_charArray,
					     int p_starting_point,
					     String p_object)
    {
        // The first character is taken unchecked; callers only pass a start index that holds a
        // digit.
        String strNum = String.valueOf(p_charArray[p_starting_point]);
        // Stops at the first non-digit and leaves the scan index there. Example: "a2900k" from
        // index 1 returns "2900" and sets the index to 5.
        for (int i = ++p_starting_point; i < p_charArray.length; i++)
        {
            if (Character.isDigit(p_charArray[i]))
            {
                strNum = strNum + String.valueOf(p_charArray[i]);
            }
            else
            {
                if (p_object.equals(FIRST))
                    mFirstIndex = i;
                else
                    mSecondIndex = i;

                return strNum;
            }
        }
        // The digits reach the end, so the index becomes the array length and the outer loop ends.
        if (p_object.equals(FIRST))
             mFirstIndex = p_charArray.length;
        else
             mSecondIndex = p_charArray.length;

        return strNum;
    }
}
