package com.portal.pfc.infranetui.edrviewer;

/**
 * Thrown for any exceptions taking place within the EDRViewer code.
 */

public class EDRViewerException extends Exception
{
	/**
	 * Default constructor. 
	 */
	public EDRViewerException(){}
	/**
	 * Constructor that take a String describing the error.
	 * @param message  String describing the error.
	 */
	public EDRViewerException(String message)
	{
		super(message);
	}
	
	/**
	 * Constructor that takes a String describing the error and calls the super constructor to
	 * assign the cause.
	 * @param message String describing the error.
	 * @param cause the Throwable causing this exception.
	 */
	public EDRViewerException(String message, Throwable cause)
	{
		super(message, cause);
	}
	
	/**
	 * Constructor that takes the Throwable causing this exception and calls the super constructor to 
	 * assign the cause.
	 * @param cause the Throwable causing this exception.
	 */
	public EDRViewerException(Throwable cause)
	{
		// With only a cause, the message is the cause's toString().
		super(cause);
	}
}
