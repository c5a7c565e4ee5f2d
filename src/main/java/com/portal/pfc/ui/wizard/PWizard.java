package com.portal.pfc.ui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * PWizard class provides Wizard look and feel. The UI looks like a dialog
 * container. Actually it holds a DeckPanel component which contains all the
 * PWizardPanels and a navigator which controls the flow of cards.
 * 
 * @see com.portal.pfc.ui.wizard.DeckPanel
 * @see com.portal.pfc.ui.wizard.PWizardPanel
 */
public class PWizard extends JPanel
{
	/**
	 * Button types for setButtonListener; any other value matches no button and the listener is
	 * dropped.
	 */
	public final static int	BACK_BUTTON = 1;
	public final static int	NEXT_BUTTON = 2;
	public final static int	CANCEL_BUTTON = 3;
	public final static int	HELP_BUTTON = 4;

    private DeckPanel mDeck;
    private PWizardNavigator mNavigator;
    private SequenceManager mSeqMgr;


	/**
	 * Instantiates a new wizard.
	 */
	public PWizard()
	{
		this.setLayout(new BorderLayout());
		// The manager must be set before the DeckPanel is built, because the deck takes mSeqMgr
		// here. mDeck is still null, so setManager only stores it.
		this.setManager(new PWizardSequenceManager());
		this.add(mDeck = new DeckPanel(mSeqMgr), BorderLayout.CENTER);
		this.add(mNavigator = new PWizardNavigator(mDeck), BorderLayout.SOUTH);
	}


	/**
	 * Instantiates a new wizard.
	 * 
	 * @param useBoxLayout
	 *            whether to use the box layout for the buttons
	 */
	public PWizard(boolean useBoxLayout)
	{
		this.setLayout(new BorderLayout());
		this.setManager(new PWizardSequenceManager());
		this.add(mDeck = new DeckPanel(mSeqMgr), BorderLayout.CENTER);
		this.add(mNavigator = new PWizardNavigator(mDeck, useBoxLayout), BorderLayout.SOUTH);
	}


	/**
	 * @param mgr
	 *            The new manager value
	 */
	public void setManager(SequenceManager mgr)
	{
		mSeqMgr = mgr;
		// Null during construction; after that the deck is switched to the new manager too.
		if (mDeck != null)
		{
			mDeck.setSequenceManager(mgr);
		}
	}


	/**
	 * @return The manager value
	 */
	public SequenceManager getManager()
	{
		return mSeqMgr;
	}


	/**
	 * @param name
	 *            the name of the panel
	 * @param panel
	 *            the panel to add
	 */
	public void addPanel(String name, Component panel)
	{
		// Panels are shown in the order added; the first call also makes its panel first and
		// current.
		mDeck.addPanel(name, panel);
	}


	/**
	 * Shows the first panel and initializes its data.
	 */
	public void setFirst()
	{
		mNavigator.setPanel(mDeck.getFirst());
		// The first panel is cast to PWizardPanel, so it must be one. Its initData runs only after
		// setPanel has made it current.
		PWizardPanel firstPanel =
			(PWizardPanel) mDeck.getComponent(mDeck.getCurrent());
		firstPanel.initData();
	}


	/**
	 * @return true if the wizard was cancelled
	 */
	public boolean isCancelled()
	{
		return mNavigator.isWizardCancelled();
	}


	/**
	 * @param buttonType
	 *            one of the button constants
	 * @param al
	 *            the listener to add to the button
	 */
	public void setButtonListener(int buttonType, ActionListener al)
	{
		JButton button = getButtonType(buttonType);
		if (button != null)
		{
			button.addActionListener(al);
		}
	}


	/**
	 * @return The helpButton value
	 */
	public JButton getHelpButton()
	{
		return mNavigator.getHelpButton();
	}


	/**
	 * @param type
	 *            one of the button constants
	 * @return the matching button, or null
	 */
	private JButton getButtonType(int type)
	{
		JButton button = null;
		switch (type)
		{
			case BACK_BUTTON:
				button = mNavigator.getBackButton();
				break;
			case NEXT_BUTTON:
				button = mNavigator.getNextButton();
				break;

			case CANCEL_BUTTON:
				button = mNavigator.getCancelButton();
				break;
			case HELP_BUTTON:
				button = mNavigator.getHelpButton();
				break;
		}
		return button;
	}
}
