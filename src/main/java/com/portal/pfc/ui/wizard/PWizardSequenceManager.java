package com.portal.pfc.ui.wizard;

import java.util.HashMap;

/**
 * Default Sequence Manager for PWizard. Implements Sequence Manager
 * @see com.portal.pfc.ui.wizard.SequenceManager 
 * @see com.portal.pfc.ui.wizard.PWizard
 */
public class PWizardSequenceManager
	implements SequenceManager
{
	/**
	 * Both are null until DeckPanel adds the first panel.
	 */
	protected String				mFirst;
	protected String				mCurrent;
	/**
	 * Maps a panel name to the name of the following panel.
	 */
	protected HashMap				mNextMap;
	/**
	 * Maps a panel name to the name of the preceding panel.
	 */
	protected HashMap				mPrevMap;
	private static final String		EMPTY_STRING = "";


	/**
	 * Instantiates a new wizard sequence manager.
	 */
	public PWizardSequenceManager()
	{
		mNextMap = new HashMap();
		mPrevMap = new HashMap();
	}


	/**
	 * Gets the first.
	 * 
	 * @return The first
	 */
	public String getFirst()
	{
		return mFirst;
	}


	/**
	 * Sets the first.
	 * 
	 * @param first
	 *            The new first
	 */
	public void setFirst(String first)
	{
		mFirst = first;
	}


	/**
	 * Gets the current.
	 * 
	 * @return The current
	 */
	public String getCurrent()
	{
		return mCurrent;
	}


	/**
	 * Sets the current.
	 * 
	 * @param current
	 *            The new current
	 */
	public void setCurrent(String current)
	{
		mCurrent = current;
	}


	/**
	 * Sets the next.
	 * 
	 * @param name
	 *            the panel name
	 * @param link
	 *            the name of the panel following it
	 */
	public void setNext(String name, String link)
	{
		if (mNextMap.containsKey(name))
		{
			mNextMap.remove(name);
		}
		if (mPrevMap.containsKey(link))
		{
			mPrevMap.remove(link);
		}
		// Links name to link in both directions; other entries pointing at either name are left as
		// they are.
		mNextMap.put(name, link);
		mPrevMap.put(link, name);
	}


	/**
	 * Sets the previous.
	 * 
	 * @param name
	 *            the panel name
	 * @param link
	 *            the name of the panel preceding it
	 */
	public void setPrevious(String name, String link)
	{
		if (mPrevMap.containsKey(name))
		{
			mPrevMap.remove(name);
		}
		if (mNextMap.containsKey(link))
		{
			mNextMap.remove(link);
		}
		mPrevMap.put(name, link);
		// Writes only this pair's entries. Adding A, B, C through DeckPanel gives next {A:B, B:C}
		// and prev {B:A, C:B}.
		mNextMap.put(link, name);
	}


	/**
	 * Gets the next.
	 * 
	 * @param name
	 *            the panel name
	 * @return The next value, or an empty string
	 */
	public String getNext(String name)
	{
		// Unknown names and the last panel both give the empty string, which DeckPanel treats as
		// the end.
		if (!mNextMap.containsKey(name))
		{
			return EMPTY_STRING;
		}
		return (String) mNextMap.get(name);
	}


	/**
	 * Gets the previous.
	 * 
	 * @param name
	 *            the panel name
	 * @return The previous value, or an empty string
	 */
	public String getPrevious(String name)
	{
		if (!mPrevMap.containsKey(name))
		{
			return EMPTY_STRING;
		}
		return (String) mPrevMap.get(name);
	}
}
