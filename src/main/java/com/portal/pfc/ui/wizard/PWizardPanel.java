package com.portal.pfc.ui.wizard;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * PWizardPanel extends JPanel and supports some other functionality.
 * 
 * @see com.portal.pfc.ui.wizard.PWizard 
 * @see com.portal.pfc.ui.wizard.DeckPanel
 */
public class PWizardPanel extends JPanel
	implements PWizardValidator
{
	/**
	 * Are we ready to move to the next panel?
	 */
	protected boolean mCanMoveForward;
/**
 * Are we ready to move to the previous panel?
 */
	protected boolean mCanMoveBackward;


	/**
	 * Instantiates a new wizard panel.
	 */
	public PWizardPanel()
	{
		super();
		// Next starts disabled; a subclass must set mCanMoveForward to true before the panel is
		// shown to allow moving on.
		mCanMoveForward = false;
		mCanMoveBackward = true;
	}


	/**
	 * Instantiates a new wizard panel.
	 * 
	 */
	public PWizardPanel(LayoutManager layout)
	{
		super(layout);
		mCanMoveForward = false;
		mCanMoveBackward = true;
	}


	/**
	 * @return true if moving forward is allowed
	 */
	public boolean canMoveForward()
	{
		return mCanMoveForward;
	}


	/**
	 * @return true if moving backward is allowed
	 */
	public boolean canMoveBackward()
	{
		return mCanMoveBackward;
	}


	/**
	 * Should be implemented to do something when wizard moves 
	 * @param validate
	 * @return true if the panel advocates moving to the next one
	 */
	public boolean collectData(boolean validate)
	{
		// Called with true on Next, where false blocks the move, and with false on Back, where the
		// result is ignored.
		return true;
	}


	/**
	 * Init any data that is needed by this panel.
	 * 
	 */
	public void initData()
	{
	}


	/**
	 * Gets sequencemanager used by this wizard.
	 * 
	 * @return The wizard sequence manager
	 */
	public SequenceManager getSequenceManager()
	{
		// Works only once the panel is in a PWizard: its parent is the DeckPanel, whose parent is
		// the PWizard.
		return ((PWizard) getParent().getParent()).getManager();
	}

}
