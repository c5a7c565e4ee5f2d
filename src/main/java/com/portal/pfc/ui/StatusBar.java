/*
 * Builds a status bar with a bevelled message label in the centre and, at the east, a progress
 * panel followed by a gripper; the progress panel holds a text label, a bar and a cancel button.
 * Each constructor sets which progress parts start visible, then init lays out both sides. The
 * progress setters reveal hidden parts on first use. A one-shot timer clears messages shown for a
 * set time, and cancel clicks are re-sent to listeners added through addCancelProgressListener.
 */
package com.portal.pfc.ui;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;

/**
 * DESCRIPTION:	Class that creates the Statusbar
 *
 */

public class StatusBar extends JPanel implements ActionListener {

    private static int FIVE_SECONDS = 5000;

    private JPanel mStatusMsgPanel  = new JPanel();
    private JPanel mProgressBarPanel  = new JPanel();
    private JPanel mEastPanel  = new JPanel();

    private JPanel mFillerPanel  = new JPanel();
    private JPanel mGripperPanel = new Gripper();

    private JLabel mMsgLabel	  = new JLabel((String)null, SwingConstants.LEFT);

    private JProgressBar mProgressBar = new JProgressBar();
    private JLabel mProgressText = new JLabel();
    private JButton mProgressCancel = new JButton();

    private Border mLowBevel = BorderFactory.createCompoundBorder(
		BorderFactory.createLoweredBevelBorder(),
		BorderFactory.createEmptyBorder(0, 3, 0, 3));

    private Timer mTimer =
		new Timer(FIVE_SECONDS, 
			  new TimerTask());

    private boolean mDisplayMessagePanel = true;
    /**
     * The constructors overwrite the three progress flags before init reads them, so these initial
     * values never take effect.
     */
    private boolean mDisplayProgressBar = true;
    private boolean mDisplayProgressText = true;
    private boolean mDisplayProgressCancel = true;

    
    /**
     * The no-argument form passes false, so the progress panel starts hidden until a progress
     * setter is called.
     */
    public StatusBar(){
	this(false);
    }

    public StatusBar(boolean flag) {
	mDisplayProgressBar = flag;
	if (mDisplayProgressBar) {

	    // by default, we know that if the progress-bar is visible
	    // then the progress-text is also visible and that the
	    // cancel button is also visible. 
	    // However if you want hidden-texts and hidden-cancel-button
	    // please use the constructor that takes two arguments and
	    // set both the flags as false.

	    mDisplayProgressText = true;
	    mDisplayProgressCancel = true;
	} else {
	    // With the bar hidden, the text and cancel flags go false too; a later setProgressText
	    // reveals the label, but nothing here makes the cancel button visible again.
	    mDisplayProgressText = false;
	    mDisplayProgressCancel = false;    
	}

	init();
    }
    
    public StatusBar(boolean progressText, boolean progressCancel) {

	// by default the progressbar is always visible. The flags that
	// control visibility of progress text and progress cancel button
	// are user defined
	
	mDisplayProgressBar = true;
	mDisplayProgressText = progressText;
	mDisplayProgressCancel = progressCancel;

	init();
    }
    
    protected void init() {
	setLayout(new BorderLayout());
	add(createMessagePanel(), BorderLayout.CENTER);
	add(createEastPanel(), BorderLayout.EAST);

	// we now initiate the mProgressCancel button
	// with text from the resource-file.

	if(mDisplayProgressCancel) {
	    // The cancel caption is read from the bundle only when the button will be shown; a missing
	    // bundle or key throws a MissingResourceException from here.
	    ResourceBundle aBundle = ResourceBundle.getBundle("com.portal.pfc.ui.UIResources");
	    mProgressCancel.setText(aBundle.getString("common.cancelbuttontext"));
        }

	// The timer fires once per start, so after a timed message it clears the label once instead of
	// every five seconds.
	mTimer.setRepeats(false);
    }

    protected JPanel createEastPanel() {
	mEastPanel.setLayout(new GridBagLayout());
	// The progress panel in column 0 takes all extra width (weightx 1), while the gripper in
	// column 1 takes only extra height and keeps its own width.
	mEastPanel.add(createProgressPanel(), 
	   new GridBagConstraints(0,0,1,1,1,0, GridBagConstraints.NORTHWEST,
	   			  GridBagConstraints.BOTH, new Insets(0,0,0,0),
				  0,0));
	mEastPanel.add(createGripperPanel(), 
	   new GridBagConstraints(1,0,1,1,0,1, GridBagConstraints.NORTHWEST,
	   			  GridBagConstraints.BOTH, new Insets(0,0,0,0),
				  0,0));
	if(mDisplayProgressBar == false) mProgressBarPanel.setVisible(false);
	return mEastPanel;
    }

    public void addAsLastComponent(JPanel comp) {
	// The gripper is taken out and re-added after the new component so it stays at the far right;
	// the component gets the same lowered bevel as the other sections.
	mEastPanel.remove(mGripperPanel);

	comp.setBorder(mLowBevel);

	mEastPanel.add(comp,
	   new GridBagConstraints(2,0,1,1,0,0, GridBagConstraints.NORTHWEST,
	   			  GridBagConstraints.BOTH, new Insets(0,0,0,0),
				  0, 0));
	mEastPanel.add(mGripperPanel, 
	   new GridBagConstraints(3,0,1,1,0,0, GridBagConstraints.NORTHWEST,
	   			  GridBagConstraints.BOTH, new Insets(0,0,0,0),
				  0, 0));
    }
    
    protected JPanel createGripperPanel() {
	mGripperPanel.setLayout(new BoxLayout(mGripperPanel, BoxLayout.X_AXIS));
	mGripperPanel.setBorder(mLowBevel);
	mGripperPanel.add(Box.createRigidArea(new Dimension(10,15)));
	return mGripperPanel;
    }

    protected JPanel createMessagePanel() {
	mMsgLabel.setHorizontalTextPosition(SwingConstants.LEFT);

	mStatusMsgPanel.setLayout(new BoxLayout(mStatusMsgPanel, BoxLayout.X_AXIS));
	mStatusMsgPanel.add(mMsgLabel);
	mStatusMsgPanel.setBorder(mLowBevel);
	// The filler sits after the label until addToStatusBar removes it to make room for another
	// component.
	mStatusMsgPanel.add(mFillerPanel);
	return mStatusMsgPanel;
    }

    protected JPanel createProgressPanel() {
	mProgressBarPanel.setLayout(new BorderLayout());
	mProgressBarPanel.setBorder(mLowBevel);
	mProgressBar.setForeground(Color.BLUE);

	mProgressBarPanel.add(mProgressText, BorderLayout.WEST);
	mProgressBarPanel.add(mProgressBar, BorderLayout.CENTER);
	mProgressBarPanel.add(mProgressCancel, BorderLayout.EAST);

	mProgressCancel.addActionListener(this);
	if(mDisplayProgressText == false) mProgressText.setVisible(false);
	if(mDisplayProgressCancel == false) mProgressCancel.setVisible(false);
	return mProgressBarPanel;
    }
    
    public void actionPerformed(ActionEvent e) {
	// Only cancel-button clicks are forwarded, and only when a listener chain exists. Listeners
	// receive a new ACTION_PERFORMED event whose source is the status bar and whose command is
	// Cancel_Progress.
	if(e.getSource() == mProgressCancel) 
	    if(cancelActionListener != null)
		cancelActionListener.actionPerformed(
		  new ActionEvent(this,ActionEvent.ACTION_PERFORMED, "Cancel_Progress"));
    }
    

    class TimerTask implements ActionListener {
	public void actionPerformed(ActionEvent ae) {
	    mMsgLabel.setText("");
	}
    }


    /**
     * Sets the text without touching the timer, so a timer still pending from an earlier timed
     * message clears this text when it fires.
     */
    public void setMessage(String message)  {    
	mMsgLabel.setText(message);
    }

    public void setMessage(String message, int visible)  {
	mMsgLabel.setText(message);
	// Seconds become the initial delay in milliseconds, e.g. visible 3 gives 3000, after which
	// TimerTask empties the label.
	mTimer.setInitialDelay(visible * 1000);
	mTimer.start();
    }
    
    public void addToStatusBar(Component c) {
	// Removing the filler matters only on the first call; later components are appended after
	// earlier ones.
	mStatusMsgPanel.remove(mFillerPanel);
	mStatusMsgPanel.add(c);
    }
    
    public void setProgressDefaults(boolean indeterminate, 
				    int start,
			            int max, 
				    String progressStr) {
	if(mDisplayProgressBar == false) {
	    mProgressBarPanel.setVisible(true);
	    mDisplayProgressBar = true;
	}

	// Determinate mode sets the range and, when a string is given, paints it over the bar.
	// Indeterminate mode only switches the flag and ignores start, max and progressStr.
	if(indeterminate == false) {
	    mProgressBar.setIndeterminate(false);
	    mProgressBar.setMaximum(max);
	    mProgressBar.setMinimum(start);
	    if(progressStr != null) {
		mProgressBar.setString(progressStr);
		mProgressBar.setStringPainted(true);
	    }
	} else {
	    mProgressBar.setIndeterminate(true);
	}
    }

    public void setProgressValue(int value) {
	if(mDisplayProgressBar == false) {
	    mDisplayProgressBar = true;
	    mProgressBarPanel.setVisible(true);
	}
	// Every value update leaves indeterminate mode, so an animated bar turns into a fill bar
	// showing value.
	mProgressBar.setIndeterminate(false);
	mProgressBar.setValue(value);
    }

    public void setProgressText(String value) {
	if(mDisplayProgressText == false) {
	    mDisplayProgressText = true;
	    mProgressText.setVisible(true);
	}
	mProgressText.setText(value);
    }

    ActionListener cancelActionListener = null;

    public void addCancelProgressListener(ActionListener l) {
	// When the cancel button is hidden, registrations are ignored, so such a status bar never
	// reports cancels.
	if(mDisplayProgressCancel == true)
	  cancelActionListener = AWTEventMulticaster.add(cancelActionListener, l);
    }

    public void removeCancelProgressListener(ActionListener l) {
	if(mDisplayProgressCancel == true)
	  cancelActionListener = AWTEventMulticaster.remove(cancelActionListener, l);
    }
}
