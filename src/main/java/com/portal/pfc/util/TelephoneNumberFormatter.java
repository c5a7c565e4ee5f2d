package com.portal.pfc.util;

/**
 * This helper class formats a telephone number based on a mask.
 */
public class TelephoneNumberFormatter {

	// Can't create me...
	private TelephoneNumberFormatter() {
	}

	/**
	 * Format the number based on the mask...
	 * This implementation properly ignores formatting items
	 * such as ( ) - < >, etc., and truncates the result to fit.
	 * 
	 * @param number Valid phone number to format
	 * @param maskArray <code>String[]</code> of indicators
	 * @return formatted phone number based on the mask
	 */
	public static String format(String number, String[] maskArray) {
		return format(number, maskArray, true, true);
	}

	/**
	 * Format the number based on the mask.
	 *
	 * @param truncate if true the function throws out all numbers after the
	 *   last character of the mask 
	 * @param rightToLeft set to true indicates that the operation is performed
	 *   starting from the rightmost portion of the strings 
	 */
	public static String format(String number, String[] maskArray,
											Boolean truncate, Boolean rightToLeft) {
		return format(number, maskArray, truncate.booleanValue(), rightToLeft.booleanValue());
	}

	/**
	 * Format the number based on the mask.
	 *
	 * @param truncate if true the function throws out all numbers after the
	 *   last character of the mask 
	 * @param rightToLeft set to true indicates that the operation is performed
	 *   starting from the rightmost portion of the strings 
	 */
	public static String format(String number, String[] maskArray,
											boolean truncate, boolean rightToLeft) {

		StringBuffer result = new StringBuffer();
		String mask = "";
		int maskIdx;
		int tnIdx;
		char c;

		// With no masks the number is returned as given, not normalized.
		if (maskArray.length == 0) {
			return number;
		}
		  
		// Punctuation in the input is dropped, so "(408) 555-1234" becomes "4085551234".
		number = normalize(number);
		if (maskArray.length == 1) {
			mask = maskArray[0];
		}
		else {
			boolean maskFound = false;
			// maskArray[0] is the default mask. A later mask is used when its leading digits
			// prefix the number, and the first such mask wins. A mask with no leading digits never
			// matches.
			for (int maskIndex = 1; maskIndex < maskArray.length && !maskFound; maskIndex++){
			    mask = maskArray[maskIndex];
				String normMask = normalize(mask);
				StringBuffer firstFewDigits = new StringBuffer();
				for(int i = 0; i < normMask.length(); i++){
					char c1 = normMask.charAt(i);
					if (!Character.isDigit(c1))
						break;
					else
						firstFewDigits.append(c1);
				}
				if (firstFewDigits.length() != 0 && number.startsWith(firstFewDigits.toString()))
					maskFound = true;
			}

			if (!maskFound)
				mask = maskArray[0];
		}

		if (rightToLeft) {
	      maskIdx = mask.length() - 1;
            tnIdx = number.length()-1;
			// Letters and digits in the mask are placeholders, and other mask characters are
			// copied as they are. With mask "(XXX) XXX-XXXX" and number "5551234" the result is
			// "555-1234".
			while (maskIdx >= 0 && tnIdx >= 0) {
				c = mask.charAt(maskIdx);
				if (Character.isLetterOrDigit(c)) {
					c = number.charAt(tnIdx--);
				}
         
				result.insert(0, c);
            maskIdx--;
			}
		
      // if the number fills every mask position, prepend the
		// rest of the mask
		if(normalize(mask).length() == number.length()) {
			// With number "4085551234" the loop stops at "408) 555-1234". The leftover "(" from
			// the front of the mask is then prepended.
			result.insert(0, mask.substring(0, mask.length() - result.length()));
		}
		if (!truncate) {
		// Digits that did not fit the mask are put in front without any formatting.
		while(tnIdx >= 0) {
			c = number.charAt(tnIdx--);
			result.insert(0, c);
		}
		}
		} else {
			maskIdx = 0;
		tnIdx = 0;

			// With mask "XXX-XXXX", number "555" gives "555", because the loop stops once the
			// digits run out.
			while (maskIdx < mask.length() && tnIdx < number.length()) {
				c = mask.charAt(maskIdx);
				if (Character.isLetterOrDigit(c)) {
					c = number.charAt(tnIdx++);
				}
         
				result.append(c);
            maskIdx++;
		}
		
		// if the number fills every mask position, append the
		// rest of the mask
		if(normalize(mask).length() == number.length()) {
			result.append(mask.substring(result.length()));
		}
		if (!truncate) {
			// Extra digits are appended after the mask without any formatting.
			while(tnIdx < number.length()) {
				c = number.charAt(tnIdx++);
				result.append(c);
			}
		}
		}

		return result.toString();
	}

	/** 
	 * Normalize the number to contain only isLetterOrDigit() characters
	 */
	public static String normalize(String number) {
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			// Letters are kept as well, so letter placeholders in a mask count toward its
			// normalized length.
			if (Character.isLetterOrDigit(c)) {
				result.append(c);
			}
		}
		return result.toString();
	}
}
