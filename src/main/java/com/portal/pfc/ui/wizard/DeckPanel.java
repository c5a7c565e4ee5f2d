package com.portal.pfc.ui.wizard;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Class encapsulating DeckLayout Deck of cards panel. Shows only one panel from
 * a group of panels according to the order in which they were added.
 * 
 * @see com.portal.pfc.ui.wizard.PWizard
 * @see com.portal.pfc.ui.wizard.PWizardPanel
 */
public class DeckPanel extends JPanel
{
	/**
	 * Index of the last added panel, -1 while the deck is empty.
	 */
	private int mIndex;
    private DeckLayout mDeckLayout;
    private SequenceManager mSeqMgr;
	private static final String	EMPTY_STRING = "";


	/**
	 * Instantiates a new deck panel.
	 * 
	 * @param mgr
	 *            the sequence manager that keeps the panel order
	 */
	public DeckPanel(SequenceManager mgr)
	{
		// Starts at -1 so the first addPanel call makes its panel both first and current.
		mIndex = -1;
		this.setLayout(mDeckLayout = new DeckLayout());
		mSeqMgr = mgr;
	}


	/**
	 * @param mgr
	 *            the sequence manager that keeps the panel order
	 */
	public void setSequenceManager(SequenceManager mgr)
	{
		mSeqMgr = mgr;
	}


	/**
	 * Adds a panel after the previously added one.
	 * 
	 * @param name
	 *            the name of the panel
	 * @param panel
	 *            the panel to add
	 */
	public void addPanel(String name, Component panel)
	{
		if (mIndex < 0)
		{
			mSeqMgr.setFirst(name);
			mSeqMgr.setCurrent(name);
		}
		else
		{
			// mIndex is not yet incremented, so getName(mIndex) names the panel added just before;
			// the new panel is linked after it.
			mSeqMgr.setPrevious(name, getName(mIndex));
		}
		this.add(name, panel);
		mIndex++;
	}


	/**
	 * @param name
	 *            the name of the panel
	 * @return The index value
	 */
	public int getIndex(String name)
	{
		return mDeckLayout.getIndex(this, name);
	}


	/**
	 * @param index
	 *            the index of the panel
	 * @return The name value
	 */
	public String getName(int index)
	{
		return mDeckLayout.getName(this, index);
	}


	/**
	 * @param name
	 *            the name of the panel
	 * @return The component value
	 */
	public Component getComponent(String name)
	{
		return mDeckLayout.getComponent(name);
	}


	/**
	 * @return The first value
	 */
	public String getFirst()
	{
		return mSeqMgr.getFirst();
	}


	/**
	 * Shows the first panel.
	 */
	public void setFirst()
	{
		this.setPanel(getFirst());
	}


	/**
	 * @return The current value
	 */
	public String getCurrent()
	{
		return mSeqMgr.getCurrent();
	}


	/**
	 * @param name
	 *            the name of the panel
	 * @return true if the panel has no successor
	 */
	public boolean isLast(String name)
	{
		// Also true for a name the manager has no successor for, including one never added.
		return mSeqMgr.getNext(name).equals(EMPTY_STRING);
	}


	/**
	 * @return The next value
	 */

	public String getNext()
	{
		return mSeqMgr.getNext(getCurrent());
	}


	/**
	 * @return The previous value
	 */
	public String getPrevious()
	{
		return mSeqMgr.getPrevious(getCurrent());
	}


	/**
	 * @param name
	 *            The new panel value
	 */
	public void setPanel(String name)
	{
		// At either end of the sequence getNext/getPrevious give the empty string and the shown
		// panel stays. The test is by reference, so it matches only the shared literal.
		if (name == EMPTY_STRING)
		{
			return;
		}
		mSeqMgr.setCurrent(name);
		mDeckLayout.show(this, name);
	}
}
