package com.portal.pfc.ui;

import javax.swing.JTextField;

/**
 * Right-aligned text field. Subclasses supply the value and react to cycler events.
 */
public abstract class ValidatedTextField 
	extends JTextField implements CyclerListener
{      
	public ValidatedTextField()
	{
		this(0);
	}

	public ValidatedTextField(int cols)
	{
		super(cols);
		setHorizontalAlignment(RIGHT);
	}

	public abstract Object getValue();

	/**
	 * Null means only digits are accepted.
	 */
	private char[] mSpecialChars = null;

	// *******************************************************************
	// Special characters are single characters e.g. '.' in decimal
	// fraction. Input characters found in this array are accepted
	// in addition to digits.
	// *******************************************************************

	public void setSpecialChars(char[] sc)
	{
		mSpecialChars = sc;
	}

	public char[] getSpecialChars()
	{
		return mSpecialChars;
	}

	/**
	 * Null and empty input are accepted. Each character must be a digit or a special character.
	 * For example, with '.' special, "12.5" passes and "1-2" fails. Character.isDigit also accepts
	 * non-ASCII digits.
	 */
	protected boolean isValidInput(String str)
	{
		if(str == null)
			return true;

		char[] inputArray = str.toCharArray();

		char[] specialChars = getSpecialChars();	
		String specialCharString = "";
		
		if(specialChars != null)
			specialCharString = new String(specialChars);
		
	
		int len = inputArray.length;

		// For the time being, assume the input array contains single
		// characters and check for integral values.

		for(int i = 0; i < len; i ++)
		{
			if (Character.isDigit(inputArray[i])
					|| (specialCharString.indexOf(inputArray[i]) >= 0) )
				continue;
			else
				return false;
		}

		return true;
	}

	public abstract void valueChange(CyclerEvent e);
}
