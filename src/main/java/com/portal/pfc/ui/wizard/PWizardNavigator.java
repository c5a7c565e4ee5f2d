package com.portal.pfc.ui.wizard;

import com.portal.pfc.ui.PFCImage;
import com.portal.pfc.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Wizard navigator, used to move between cards
 * @see com.portal.pfc.ui.wizard.DeckPanel
 * @see com.portal.pfc.ui.wizard.PWizard
 */
public class PWizardNavigator extends JPanel implements ActionListener {
    private JButton mBackBtn;
	private JButton		mNextBtn;
	private JButton		mHelpBtn;
	private JButton		mCancelBtn;
	private ImageIcon	mNextIcon;
	private ImageIcon	mBackIcon;
	private ImageIcon	mHelpIcon;

    private DeckPanel mDeckPanel;
	private boolean		mIsCancelled = false;

    /**
     * Resources bundle
     */
    private ResourceBundle mBundle;

    /**
     * Creates a new PWizardNavigator object.
     *
     * @param deckPanel DeckPanel
     */
    public PWizardNavigator(DeckPanel deckPanel) {
        this.placeButtonsInOldStyle(deckPanel);
    }

	/**
	 * Creates a new PWizardNavigator object.
	 * 
	 * @param deckPanel
	 *            DeckPanel
	 * @param useBoxLayout
	 *            whether to use the box layout for the buttons
	 */
	public PWizardNavigator(DeckPanel deckPanel, boolean useBoxLayout) {
		if (!useBoxLayout) {
			placeButtonsInOldStyle(deckPanel);
			return;
		}
		placeButtonsInNewStyle(deckPanel);
	}

    /**
     * Code for old and default button layout
     *
     * @param deckPanel DeckPanel
     */
    private void placeButtonsInOldStyle(DeckPanel deckPanel) {
        mDeckPanel = deckPanel;
        mBundle = ResourceBundle.getBundle("com.portal.pfc.ui.wizard.WizardResources");
        ArrayList btnList = new ArrayList();

        this.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        JPanel nav = new JPanel();
        nav.setLayout(new BorderLayout());

        //initialize back button...
        mBackIcon = new ImageIcon(PFCImage.getImage(this.getClass(), "/com/portal/pfc/ui/images/arrow_left.gif"));
        mBackBtn = new JButton(mBundle.getString("wizard.button.back"), mBackIcon);
        nav.add(mBackBtn, BorderLayout.WEST);
        btnList.add(mBackBtn);
        mBackBtn.addActionListener(this);

        //initialize next button...
        mNextIcon = new ImageIcon(PFCImage.getImage(this.getClass(), "/com/portal/pfc/ui/images/arrow_right.gif"));
        mNextBtn = new JButton(mBundle.getString("wizard.button.next"), mNextIcon);
        nav.add(mNextBtn, BorderLayout.EAST);
        mNextBtn.setHorizontalTextPosition(SwingConstants.LEFT);
        btnList.add(mNextBtn);
        mNextBtn.addActionListener(this);
        // Back and Next share one nested panel so they sit together, left of Cancel and Help in
        // the right-aligned flow.
        this.add(nav);

        //create cancel button
        mCancelBtn = new JButton(mBundle.getString("wizard.button.cancel"));
        this.add(mCancelBtn);
        btnList.add(mCancelBtn);
        mCancelBtn.addActionListener(this);

        //ceate help button
        mHelpBtn = new JButton(mBundle.getString("wizard.button.help"));
        // Help gets no listener from this class; callers attach one through
        // PWizard.setButtonListener.
        this.add(mHelpBtn);
        btnList.add(mHelpBtn);

        SwingHelper.setPreferredButtonSize(btnList);
    }

	/**
	 * Code for new button layout
	 * using box layout managers
	 * 
	 * @param deckPanel
	 *            DeckPanel
	 */
	private void placeButtonsInNewStyle(DeckPanel deckPanel) {
		mDeckPanel = deckPanel;
		mBundle = ResourceBundle.getBundle("com.portal.pfc.ui.wizard.WizardResources");
		ArrayList btnList = new ArrayList();

		BoxLayout box = new BoxLayout(this, BoxLayout.X_AXIS);

		this.setLayout(box);
		this.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		// initialize back button...
		mBackIcon = new ImageIcon(
			PFCImage.getImage(
				this.getClass(),
				"/com/portal/pfc/ui/images/arrow_left.gif"));
		mBackBtn = new JButton(
			mBundle.getString("wizard.button.back"),
			mBackIcon);
		btnList.add(mBackBtn);
		mBackBtn.addActionListener(this);

		// initialize next button...
		mNextIcon = new ImageIcon(
			PFCImage.getImage(
				this.getClass(),
				"/com/portal/pfc/ui/images/arrow_right.gif"));
		mNextBtn = new JButton(
			mBundle.getString("wizard.button.next"),
			mNextIcon);
		mNextBtn.setHorizontalTextPosition(SwingConstants.LEFT);
		btnList.add(mNextBtn);
		mNextBtn.addActionListener(this);

		// create cancel button
		mCancelBtn = new JButton(mBundle.getString("wizard.button.cancel"));
		this.add(mCancelBtn);
		btnList.add(mCancelBtn);
		mCancelBtn.addActionListener(this);

		// create help button
		mHelpIcon = new ImageIcon(
			PFCImage.getImage(
				this.getClass(),
				"/com/portal/pfc/ui/images/HelpDefault.gif"));
		mHelpBtn = new JButton(mHelpIcon);
		// Icon plus 8 pixels each way, e.g. a 16x16 icon gives a 24x24 button. Help is left out of
		// btnList here, so setPreferredButtonSize does not see it.
		mHelpBtn.setPreferredSize(
			new Dimension(
				mHelpIcon.getIconWidth() + 8,
				mHelpIcon.getIconHeight() + 8));
		this.add(mHelpBtn);

		// Help stays at the left; the glue pushes Back, Next and Cancel to the right edge.
		this.add(Box.createHorizontalGlue());
		this.add(mBackBtn);
		this.add(Box.createHorizontalStrut(10));
		this.add(mNextBtn);
		this.add(Box.createHorizontalStrut(10));
		// Cancel was added earlier; adding it again moves it to the end, since Swing removes a
		// component from its old position first.
		this.add(mCancelBtn);

		SwingHelper.setPreferredButtonSize(btnList);
	}

	/**
	 *Listens to the next, back and cancel buttons.
	 * 
	 * @param event
	 *            the button event
	 * @see com.portal.pfc.ui.wizard.PWizardPanel
	 */

	@Override
	public void actionPerformed(ActionEvent event) {
		// The current panel is read before any move, so collectData runs on the panel being left.
		Object source = event.getSource();
		// component that navigates
		PWizardPanel currentPanel = (PWizardPanel) mDeckPanel.getComponent(
			mDeckPanel.getCurrent());

		if (source == mBackBtn) {
			// Back ignores the collectData result and always moves.
			currentPanel.collectData(false);
			setPanel(mDeckPanel.getPrevious());
		}
		if (source == mNextBtn) {
			// A false result keeps the wizard on this panel.
			if (!currentPanel.collectData(true)) {
				return;
			}
			// On the last panel Next acts as Finish: the window is hidden and the wizard counts as
			// not cancelled.
			if (mDeckPanel.isLast(mDeckPanel.getCurrent())) {
				mIsCancelled = false;
				getTopLevelAncestor().setVisible(false);
				return;
			}
			// The new panel is shown first, then its initData runs.
			setPanel(mDeckPanel.getNext());
			((PWizardPanel) mDeckPanel.getComponent(mDeckPanel.getCurrent()))
				.initData();
		}
		if (source == mCancelBtn) {
			// Cancel collects no data from the current panel.
			mIsCancelled = true;
			getTopLevelAncestor().setVisible(false);
		}
	}

	/**
	 * @return The helpButton value
	 */
	public JButton getHelpButton() {
		return mHelpBtn;
	}

    public JButton getBackButton() {
        return mBackBtn;
    }

    public JButton getNextButton() {
        return mNextBtn;
    }

    public JButton getCancelButton() {
        return mCancelBtn;
    }

	/**
	 * @return true if the wizard was cancelled
	 */
	public boolean isWizardCancelled() {
		return mIsCancelled;
	}

	/**
	 * @param name
	 *            The new panel value
	 */
	public void setPanel(String name) {
		mDeckPanel.setPanel(name);
		checkValidation(name);
		// a validator's panel keeps the Back state checkValidation gave it, but the first never goes back
		if (mDeckPanel.getFirst().equals(name) || !(mDeckPanel.getComponent(name) instanceof PWizardValidator))
			mBackBtn.setEnabled(!mDeckPanel.getFirst().equals(name));
		// On the last panel the Next button reads Finish and drops its arrow icon.
		if (mDeckPanel.isLast(name)) {
			mNextBtn.setText(mBundle.getString("wizard.button.finish"));
			mNextBtn.setIcon(null);
		} else {
			mNextBtn.setText(mBundle.getString("wizard.button.next"));
			mNextBtn.setIcon(mNextIcon);
		}
		paintAll(getGraphics());
	}



	/**
	 *  Enables or disables the forward and backward controls depending
	 * on whether or not the panels holds valid data
	 * 
	 * @param name
	 *            the name of the panel
	 */


	private void checkValidation(String name) {
		// For a panel that is not a validator, Next keeps whatever state the previous panel left
		// it in.
		if (mDeckPanel.getComponent(name) instanceof PWizardValidator) {
			PWizardValidator validator =
				(PWizardValidator)
					mDeckPanel.getComponent(name);
			// The flags are read only here, when the panel is shown. A panel that changes them
			// while displayed does not update the buttons.
			mNextBtn.setEnabled(validator.canMoveForward());
			mBackBtn.setEnabled(validator.canMoveBackward());
			paintAll(getGraphics());
		}
	}

}
