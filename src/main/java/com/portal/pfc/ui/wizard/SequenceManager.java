package com.portal.pfc.ui.wizard;

/**
 * Interface prescribes the methods used by the layout management and other classes in this package.
 * @see com.portal.pfc.ui.wizard.DeckPanel
 * @see com.portal.pfc.ui.wizard.PWizard
 */
public interface SequenceManager
{
	/**
	 * Gets the first.
	 * 
	 * @return The first
	 */
	public String getFirst();


	/**
	 * Sets the first.
	 * 
	 * @param first
	 *            The new first
	 */
	public void setFirst(String first);


	/**
	 * Gets the current.
	 * 
	 * @return The current
	 */
	public String getCurrent();


	/**
	 * Sets the current.
	 * 
	 * @param current
	 *            The new current
	 */
	public void setCurrent(String current);


	/**
	 * Gets the next.
	 * 
	 * @param name
	 *            the panel name
	 * @return The next value
	 */
	public String getNext(String name);


	/**
	 * Sets the next.
	 * 
	 * @param name
	 *            the panel name
	 * @param link
	 *            the name of the panel following it
	 */
	public void setNext(String name, String link);


	/**
	 * Gets the previous.
	 * 
	 * @param name
	 *            the panel name
	 * @return The previous value
	 */
	public String getPrevious(String name);


	/**
	 * Sets the previous.
	 * 
	 * @param name
	 *            the panel name
	 * @param link
	 *            the name of the panel preceding it
	 */
	public void setPrevious(String name, String link);
}
