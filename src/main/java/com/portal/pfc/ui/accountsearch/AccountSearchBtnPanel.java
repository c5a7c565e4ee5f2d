/*
 * Builds a horizontal row of four buttons: an icon-only help button pushed to the left, and reset,
 * stop-search and search buttons on the right. The reset, stop-search and search buttons take
 * their text and mnemonics from the account search resource bundle. Callers fetch a button with
 * getButtonType to attach their own listeners.
 */
package com.portal.pfc.ui.accountsearch;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class AccountSearchBtnPanel extends JPanel
{
    /**
     * These codes are the only values getButtonType recognises.
     */
    public final static int HELP_BUTTON = 1;
    public final static int RESET_BUTTON = 2;
    public final static int STOP_SEARCH_BUTTON = 3;
    public final static int SEARCH_BUTTON = 4;
    private JButton mHelpBtn, mResetBtn, mStopSearchBtn, mSearchBtn;
    private ResourceBundle mBundle = ResourceBundle.getBundle(
        "com.portal.pfc.ui.accountsearch.AccountSearchResources");

    public AccountSearchBtnPanel()
    {
        init();
    }

    private void init()
    {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // The icon path is read from the bundle and resolved relative to this class with
        // getResource.
        mHelpBtn = new JButton(
            new ImageIcon(this.getClass().getResource(
            mBundle.getString("search.helpbtn.icon"))));
        addButtons(mHelpBtn, 5);

        // The glue takes up the spare width, pushing the help button left and the remaining
        // buttons right.
        add(Box.createHorizontalGlue());

        mResetBtn = new JButton(mBundle.getString("search.resetbtn.name"));
        // The mnemonic is the first character of the bundle string.
        mResetBtn.setMnemonic(mBundle.getString("search.resetbtn.mnemonic").
                              charAt(0));
        addButtons(mResetBtn, 0);

        mStopSearchBtn = new JButton(mBundle.getString(
            "search.stopsearchbtn.name"));
        mStopSearchBtn.setMnemonic(mBundle.getString(
            "search.stopsearchbtn.mnemonic").charAt(0));
        addButtons(mStopSearchBtn, 15);

        mSearchBtn = new JButton(mBundle.getString("search.searchbtn.name"));
        mSearchBtn.setMnemonic(mBundle.getString("search.searchbtn.mnemonic").
                               charAt(0));
        addButtons(mSearchBtn, 5);
        setBorder(BorderFactory.createEmptyBorder(7, 5, 7, 5));
    }

    /**
     * Any code other than 1 to 4 falls through to the default case and returns null.
     */
    public JButton getButtonType(int buttonType)
    {
        JButton button = null;
        switch(buttonType)
        {
            case HELP_BUTTON:
                button = mHelpBtn;
                break;
            case RESET_BUTTON:
                button = mResetBtn;
                break;
            case STOP_SEARCH_BUTTON:
                button = mStopSearchBtn;
                break;
            case SEARCH_BUTTON:
                button = mSearchBtn;
                break;
            default:
                break;
        }
        return button;
    }

    /**
     * The strut is added before the button, so the gap lies to the button's left.
     */
    protected void addButtons(JButton btn, int horizontalGap)
    {
        add(Box.createHorizontalStrut(horizontalGap));
        add(btn);
    }
}
