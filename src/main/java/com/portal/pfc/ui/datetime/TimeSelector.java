package com.portal.pfc.ui.datetime;

import com.portal.pfc.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageProducer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Composite editor built from a text field and a button that pops up a shared analog clock with a
 * spinner changer. The clock holds the hour, minute and second values. Clock property changes are
 * mirrored into the text, and ChangeListeners are told of every accepted change.
 */
public class TimeSelector extends JComponent implements PropertyChangeListener {

    /**
     * This member variable references the JTextField within the
     * component
     */
    protected JTextField mTimeTF = null;

    /**
     * This member variable references the JButton within the
     * component.
     */
    protected JButton mTimePopupInvoker = null;

    /**
     * This member variable references the JPopupMenu that
     * will be activated when a user presses the mTimePopupInvoker
     * button.
     */
    protected JPopupMenu mTimePopup = null;

    /**
     * This member variable references the JAnalogClock that
     * will be included on the mTimePopup.
     */
    protected JAnalogClock mAnalogClock = null;

    /**
     * this member variable references the TimeChanger that
     * will be used to change the time within the analog clock.
     */
    protected TimeChanger mChanger = null;


    /**
     * This member variable indicates the format used to print the date in
     * the text field
     */
    private DateFormat mTF = null;

    /**
     * This member variable stores the previous valid time in case a user enters an invalid
     * time within the TextField
     */
    private String mLastValidTime = null;

    /**
     * This member variable indicates the last valid pattern that mTF used in order to
     * parse string dates.
     */
    private String mPattern;

    /**
     * This member variable is used to indicate when the text field contains data
     * different than what is expected.
     */
    private boolean mShouldValidateTF = false;

    /**
     * This member variable indicates if the text field initially shows the current time
     * instead of the pattern
     */
    private boolean mShowTime = false;

    /**
     * This member variable indicates if a tool tip indicating the pattern should be displayed or not
     */
    private boolean mShowPatternTip = false;

    /**
     * This member variable stores the current time value
     */
    private Date mDate = null;

    /**
     * This member variable stores all the listeners
     */
    private Vector mListeners = null;

    /**
     * This member variable stores all resources
     */
    private ResourceBundle mBdl = null;

    /**
     * This member variable indicates if the component is editable
     */
    private boolean mEditable = true;

    //********************************************************************************
    //** Constructor Section *********************************************************
    //********************************************************************************
    public TimeSelector() {
        // By default the field starts by showing the clock's current time rather than the pattern.
        this(true);
    }

    public TimeSelector(boolean showTime) {
        GridBagLayout gridbag = null;
        GridBagConstraints con = null;
        // Any exception during setup is printed, not thrown, so the constructor always returns,
        // even with a partly built component.
        try {
            mBdl = ResourceBundle.getBundle("com.portal.pfc.ui.datetime.DateTimeResources");

            mListeners = new Vector();

            mShowTime = showTime;
            mDate = null;
            mTF = DateFormat.getDateInstance();
            // Lenient parsing rolls out-of-range fields over. With an H:mm pattern, "10:75" reads
            // as 11:15.
            mTF.setLenient(true);

            mShouldValidateTF = false;
            mShowPatternTip = true;

            setBorder(BorderFactory.createEtchedBorder());

            gridbag = new GridBagLayout();
            con = new GridBagConstraints();
            super.setLayout(gridbag);

            //Adds the text field
            mTimeTF = new JTextField(12);
            //Adds the invokation button
            try {
                mTimePopupInvoker = new JButton(new ImageIcon(getImage("images/clockicon.gif")));
            } catch (Exception e) {
                // Any failure building the icon button falls back to a plain text button.
                mTimePopupInvoker = new JButton("C");
            }
            mTimePopupInvoker.setMargin(new Insets(0, 0, 0, 0));
            mTimePopupInvoker.setBorderPainted(false);
            mTimePopupInvoker.setFocusPainted(false);

            // The text field takes all extra width; the button keeps its natural size and ends the
            // row.
            con.fill = GridBagConstraints.HORIZONTAL;
            con.weightx = 1.0;
            gridbag.setConstraints(mTimeTF, con);
            add(mTimeTF);
            con.fill = GridBagConstraints.NONE;
            con.weightx = 0.0;
            con.gridwidth = GridBagConstraints.REMAINDER;
            gridbag.setConstraints(mTimePopupInvoker, con);
            add(mTimePopupInvoker);

            //Creating the popup components
            mTimePopup = null;
            mAnalogClock = new JAnalogClock();
            // This lets propertyChange copy every hour, minute or second change made on the clock
            // into the text field.
            mAnalogClock.addPropertyChangeListener(this);
            mLastValidTime = new String("");

            //Adding the listeners for the text field and the invoker
            mTimeTF.addKeyListener(new KeyAdapter() {
                // Any typed character marks the text as dirty, so isValidData parses it instead of
                // trusting the clock.
                public void keyTyped(KeyEvent e) {
                    mShouldValidateTF = true;
                }
            });
            // Enter commits the text. Valid text becomes the revert target, and the clock and
            // listeners are updated only when a time was read. Invalid text is replaced by the
            // last valid text.
            mTimeTF.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ee) {
                    if (isValidData()) {
                        mLastValidTime = mTimeTF.getText();
                        if (mDate != null) {
                            mAnalogClock.setTime(mDate);
                            fireChangeEvent();
                        }
                    } else {
                        mTimeTF.setText(mLastValidTime);
                    }
                }
            });
            mTimePopupInvoker.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent timeae) {
                    if (mTimePopup != null && mTimePopup.isVisible()) {
                        mTimePopup.setVisible(false);
                    }
                    // The popup, the changer and their listeners are built once, on the first
                    // press, and reused afterwards. The modal-dialog check therefore runs only at
                    // that moment.
                    if (mTimePopup == null) {
                        mTimePopup = new JPopupMenu();
                        mTimePopup.setLightWeightPopupEnabled(true);
                        mTimePopup.setLayout(new BorderLayout());
                        mChanger = new TimeSpinnerChanger();
                        mChanger.setAnalogClockRef(mAnalogClock);
                        mTimePopup.add(mAnalogClock, BorderLayout.CENTER);
                        mTimePopup.add((Component) mChanger, BorderLayout.SOUTH);

                        if (ancestorIsModalDialog(TimeSelector.this)) {
                            Dialog dlg = getDialogAncestor(TimeSelector.this);
                            // Inside a modal dialog, the popup is hidden when the dialog closes
                            // and whenever the text field regains focus.
                            dlg.addWindowListener(new WindowAdapter() {
                                public void windowClosing(WindowEvent e) {
                                    mTimePopup.setVisible(false);
                                }
                            });
                            mTimeTF.addFocusListener(new FocusListener() {
                                public void focusGained(FocusEvent e) {
                                    mTimePopup.setVisible(false);
                                }

                                public void focusLost(FocusEvent e) {
                                }
                            });
                        }
                    }
                    // The spinners are reseeded from the clock on every opening, so they show its
                    // current value.
                    mChanger.setHoursVal(new Integer(mAnalogClock.getHour()).toString());
                    mChanger.setMinutesVal(new Integer(mAnalogClock.getMinutes()).toString());
                    mChanger.setSecondsVal(new Integer(mAnalogClock.getSeconds()).toString());

                    // Shows the popup off screen once so that its size gets computed
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    try {
                        mTimePopup.show(mTimeTF, screenSize.width + 10, screenSize.height + 10);
                    } catch (Exception ex) {
                        mTimePopup.show(mTimeTF, 0, 0);
                    }

                    hidePopup();
                    Dimension popupSize = mTimePopup.getSize();
                    // The wanted origin is the field's lower-left corner, so the popup opens
                    // directly under the text.
                    Point popupLocation = SwingHelper.computePopupBounds(0, mTimeTF.getBounds().height, popupSize.width, popupSize.height, mTimeTF);


                    if (ancestorIsModalDialog(TimeSelector.this)) {
                        mTimePopup.setLocation(popupLocation.x, popupLocation.y);
                        mTimePopup.requestFocus();
                        mTimePopup.show(mTimeTF, popupLocation.x, popupLocation.y);
                        mTimePopup.requestFocus();
                    } else {
                        mTimePopup.show(mTimeTF, popupLocation.x, popupLocation.y);
                    }
                }
            });

            //As a default we will use the pattern on the resources file
            setPattern(mBdl.getString("TimeSelector.default.pattern"));
            // Initial text is either the formatted clock time or the pattern itself as a
            // placeholder with a tip.
            if (mShowTime) {
                fillTimeField(mTF.format(mAnalogClock.getTime()));
            } else {
                fillTimeField(getPattern());
                setShowPatternTip(true);
            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * This method hides the popup if it is visible
     */

    public void hidePopup() {
        if (mTimePopup != null)
            mTimePopup.setVisible(false);
    }

    /**
     * Focus goes to the text field, not to the container.
     */
    public void requestFocus() {
        mTimeTF.requestFocus();
    }


    /**
     * Get the background color of the text field.
     *
     * @return the background color of the text field
     * @see #setBackground
     */
    public Color getBackground() {
        // The background and foreground properties belong to the text field, not to this
        // component.
        return mTimeTF.getBackground();
    }

    /**
     * Set the background color of the text field.
     *
     * @param bg the desired background <code>Color</code>
     */
    public void setBackground(Color bg) {
        mTimeTF.setBackground(bg);
    }

    /**
     * Get the foreground color of the text field.
     *
     * @return the text field's foreground color
     * @see #setForeground
     */
    public Color getForeground() {
        return mTimeTF.getForeground();
    }

    /**
     * Sets the foreground color of the text field.
     *
     * @param fc the desired foreground <code>Color</code>
     * @see #setBackground
     */
    public void setForeground(Color fc) {
        mTimeTF.setForeground(fc);
    }


    //*************************************************************************************
    //** Public Methods Section ***********************************************************
    //*************************************************************************************

    /**
     * This methods adds a listener to the component in order to be notified of all
     * events fired by the component
     */
    public void addChangeListener(ChangeListener l) {
        // Vector allows duplicates, so a listener added twice is notified twice. removeElement
        // drops only the first occurrence.
        mListeners.addElement(l);
    }

    /**
     * This methods removes a listener from the component
     */
    public void removeChangeListener(ChangeListener l) {
        mListeners.removeElement(l);
    }


    /**
     * This method paints the component after taking over the background of the
     * popup invoker button
     */
    public void paintComponent(Graphics g) {
        // super.setBackground is used because setBackground here only colours the text field. The
        // container takes the button's colour so the area around the button matches it.
        if (!mTimePopupInvoker.getBackground().equals(super.getBackground()))
            super.setBackground(mTimePopupInvoker.getBackground());
        super.paintComponent(g);
    }

    //*************************************************************************************
    //** Declaration of properties ********************************************************
    //*************************************************************************************

    /**
     * This method sets the tip text indicator in order to show the user a possible
     * valid pattern.
     */
    public void setShowPatternTip(boolean b) {
        // The tip goes on both the field and the container. Turning it off sets an empty tip.
        mShowPatternTip = b;
        if (mShowPatternTip) {
            mTimeTF.setToolTipText(getPattern());
            setToolTipText(getPattern());
        } else {
            mTimeTF.setToolTipText("");
            setToolTipText("");
        }
    }

    /**
     * This method sets the editable property. If it is true the text box component
     * will be editable otherwise it is not
     */
    public void setEditable(boolean editable) {
        mEditable = editable;
        if (mTimeTF != null) mTimeTF.setEditable(editable);
        // A non-editable selector also disables the popup button, so the clock cannot be changed
        // from the UI.
        if (mTimePopupInvoker != null) mTimePopupInvoker.setEnabled(editable);
    }

    /**
     * This method indicates if the control is editable
     */
    public boolean isEditable() {
        return mEditable;
    }

    /**
     * This method indicates if a tip text is used to show the pattern
     */
    public boolean getShowPatternTip() {
        return mShowPatternTip;
    }

    /**
     * This method returns the pattern used to show the value of the text box and to validate it
     */
    public String getPattern() {
        return mPattern;
    }

    /**
     * This method will set the format pattern. This must be a valid format for the
     * SimpleDateFormat class
     */
    public void setPattern(String p) {
        // A null or empty pattern is ignored and the current pattern is kept.
        Date d = null;
        String txt = null;
        //If it is null or empty do not do nothing.
        if (p == null || p.length() == 0)
            return;

        try {
            //Applying the pattern in order to validate it
            if (mTF instanceof SimpleDateFormat) {
                SimpleDateFormat stf = (SimpleDateFormat) mTF;
                // An invalid pattern makes applyPattern throw IllegalArgumentException. The outer
                // handler then puts the previous pattern back.
                stf.applyPattern(p);
            }
            try {
                // Here IllegalArgumentException means the current text could not be read, not that
                // the pattern is bad. Catching it locally keeps the outer handler from rolling
                // back a valid pattern, and the clock time is used instead.
                d = getTime();
            }
            catch (IllegalArgumentException ex1) {
                d = mAnalogClock.getTime();
            }
            txt = new String("");
            if (d == null)
                mTF.format(mAnalogClock.getTime());
            else
                txt = mTF.format(d);

            // A placeholder showing the old pattern is replaced by the new pattern. Other text is
            // reformatted. An empty field gets the pattern only when the selector is not showing
            // the time.
            String ss = mTimeTF.getText();
            if (ss != null && ss.length() != 0) {
                if (ss.equals(getPattern()))
                    fillTimeField(p);
                else
                    fillTimeField(txt);
            } else if (!mShowTime) {
                fillTimeField(p);
            }

            // mPattern changes only after the text has been rewritten, because the steps above
            // must still compare against the old pattern.
            mPattern = p;
            // Refreshes the tip so it shows the new pattern.
            if (getShowPatternTip())
                setShowPatternTip(true);
        }
        catch (IllegalArgumentException ex) {
            if (mTF instanceof SimpleDateFormat) {
                SimpleDateFormat stf = (SimpleDateFormat) mTF;
                stf.applyPattern(mPattern);
            }
        }

    }

    /**
     * Gets the current text value of the component.
     */
    public String getText() {
        return mTimeTF.getText();
    }


    /**
     * This method returns the current date
     */
    public Date getTime() throws IllegalArgumentException {
        // Returns null for empty or placeholder text. Throws IllegalArgumentException when typed
        // text cannot be parsed. Validation may also move the clock.
        if (isValidData()) {
            return mDate;
        }
        else
            throw new IllegalArgumentException();
    }

    /**
     * This method sets the time to be used by the component
     */
    public void setTime(Date d) {
        // Null clears the text and fires a ChangeEvent but leaves the clock alone and fires no
        // "time" change. Otherwise the clock, the text and both kinds of listener are updated, and
        // the old value is the clock's previous time.
        if (d == null) {
            fillTimeField("");
            fireChangeEvent();
        }
        else {
            Date oldTime = mAnalogClock.getTime();
            mAnalogClock.setTime(d);
            fillTimeField(mTF.format(d));
            fireChangeEvent();
            firePropertyChange("time", oldTime, d);
        }
    }

    /**
     * This method sets the hour component of the time
     */
    public void setHour(int value) {
        // The value lives in the clock; this method writes no text itself.
        mAnalogClock.setHour(value);
    }

    /**
     * This method gets the hour component of the time
     */
    public int getHour() {
        return mAnalogClock.getHour();
    }

    /**
     * This method sets the minutes component of the time
     */
    public void setMinutes(int value) {
        mAnalogClock.setMinutes(value);
    }

    /**
     * This method gets the minutes component of the time
     */
    public int getMinutes() {
        return mAnalogClock.getMinutes();
    }

    /**
     * This method sets the second component of the time
     */
    public void setSeconds(int value) {
        mAnalogClock.setSeconds(value);
    }

    /**
     * This method gets the second component of the time
     */
    public int getSeconds() {
        return mAnalogClock.getSeconds();
    }

    /**
     * This method sets the clock background color
     */
    public void setBackgroundColor(Color c) {
        mAnalogClock.setBackgroundColor(c);
    }

    /**
     * This method gets the clock background color
     */
    public Color getBackgroundColor() {
        return mAnalogClock.getBackgroundColor();
    }

    /**
     * This method sets the hour hand color
     */
    public void setHourHandColor(Color c) {
        mAnalogClock.setHourHandColor(c);
    }

    /**
     * This method gets the hour hand color
     */
    public Color getHourHandColor() {
        return mAnalogClock.getHourHandColor();
    }

    /**
     * This method sets the minute hand color
     */
    public void setMinuteHandColor(Color c) {
        mAnalogClock.setMinuteHandColor(c);
    }

    /**
     * This method gets the minute hand color
     */
    public Color getMinuteHandColor() {
        return mAnalogClock.getMinuteHandColor();
    }

    /**
     * This method sets the second hand color
     */
    public void setSecondHandColor(Color c) {
        mAnalogClock.setSecondHandColor(c);
    }

    /**
     * This method gets the second hand color
     */
    public Color getSecondHandColor() {
        return mAnalogClock.getSecondHandColor();
    }

    /**
     * This method sets the hours dot color
     */
    public void setHoursDotColor(Color c) {
        mAnalogClock.setHoursDotColor(c);
    }

    /**
     * This method gets the hours dot color
     */
    public Color getHoursDotColor() {
        return mAnalogClock.getHoursDotColor();
    }

    /**
     * This method sets the minutes dot color
     */
    public void setMinutesDotColor(Color c) {
        mAnalogClock.setMinutesDotColor(c);
    }

    /**
     * This method gets the minutes dot color
     */
    public Color getMinutesDotColor() {
        return mAnalogClock.getMinutesDotColor();
    }

    /**
     * This method sets the hour offset of the clock
     */
    public void setHourOffset(int value) {
        mAnalogClock.setHourOffset(value);
    }

    /**
     * This method gets the hour offset
     */
    public int getHourOffset() {
        return mAnalogClock.getHourOffset();
    }

    /**
     * This method sets the minutes offset of the clock
     */
    public void setMinutesOffset(int value) {
        mAnalogClock.setMinutesOffset(value);
    }

    /**
     * This method gets the minutes offset
     */
    public int getMinutesOffset() {
        return mAnalogClock.getMinutesOffset();
    }

    /**
     * This method sets the seconds offset of the clock
     */
    public void setSecondsOffset(int value) {
        mAnalogClock.setSecondsOffset(value);
    }

    /**
     * This method gets the seconds offset
     */
    public int getSecondsOffset() {
        return mAnalogClock.getSecondsOffset();
    }

    /**
     * This method enables or disables the control
     */
    public void setEnabled(boolean b) {
        // Enabling also re-enables the popup button, whatever isEditable returns.
        super.setEnabled(b);
        mTimeTF.setEnabled(b);
        mTimePopupInvoker.setEnabled(b);
    }

    /**
     * This method is used to detect changes on the analog clock and
     * update the text box accordingly
     */
    public void propertyChange(PropertyChangeEvent e) {
        String s = e.getPropertyName();
        // Only the clock's hour, minutes and seconds changes are mirrored. Other property names
        // are ignored.
        if (s.equals("hour") || s.equals("minutes") || s.equals("seconds")) {
            Date d = mAnalogClock.getTime();
            if (d == null)
                fillTimeField("");
            else
                fillTimeField(mTF.format(d));
            fireChangeEvent();
        }
    }


    /**
     * This method returns true if the value shown in the text box can be used as a time,
     * storing it in mDate. An empty text or the pattern itself yields no time.
     */
    private boolean isValidData() {
        Date d = null;
        String dateTxt = mTimeTF.getText();
        // The order matters here. Empty or placeholder text means "no time" and counts as valid.
        // Untouched text was written by this component, so the clock value is used. Only typed
        // text is parsed.
        if (dateTxt == null || dateTxt.length() == 0 || dateTxt.equals(getPattern())) {
            mDate = null;
            return true;
        }
        else {
            if (!mShouldValidateTF) {
                mDate = mAnalogClock.getTime();
                return true;
            }
            else {
                try {
                    // On success, the parsed time is pushed to the clock and the dirty flag is
                    // cleared. On failure, mDate and the flag are left as they were.
                    d = mTF.parse(dateTxt);
                    mDate = d;
                    if (!mDate.equals(mAnalogClock.getTime()))
                        mAnalogClock.setTime(mDate);
                } catch (ParseException pe) {
                    return false;
                }
                mShouldValidateTF = false;
                return true;
            }
        }
    }

    /**
     * This method fills the text field in the control with the provided value
     */
    private void fillTimeField(String s) {
        // Every value written by the component also becomes the text restored after invalid input.
        mTimeTF.setText(s);
        mLastValidTime = s;
    }

    /**
     * Fires a <code>ChangeEvent</code>
     */
    private void fireChangeEvent() {
        ChangeEvent e = new ChangeEvent(this);
        ChangeListener target = null;

        Vector targets;
        // Listeners are copied under the lock, so adding or removing one during dispatch does not
        // affect the current round. A listener that throws stops delivery to the ones after it.
        synchronized (this) {
            if (mListeners == null) {
                return;
            }
            targets = (Vector) mListeners.clone();
        }

        int len = targets.size();
        for (int i = 0; i < len; i++) {
            target = (ChangeListener) targets.elementAt(i);
            target.stateChanged(e);
        }
    }

    /**
     * Loads a resource relative to this class's package and waits until it is fully loaded.
     * Returns null if the image could not be created, for example when the resource is missing. An
     * interrupt returns the image as loaded so far.
     */
    private Image getImage(String name) {
        Image img = null;
        try {
            URL url = TimeSelector.class.getResource(name);
            img = Toolkit.getDefaultToolkit().createImage((ImageProducer) url.getContent());
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(img, 0);
            tracker.waitForAll();
            return img;
        } catch (InterruptedException ie) {
            return img;
        } catch (Exception ex) {
            ex.printStackTrace();
            return img;
        }
    }


    /**
     * Non-modal dialogs are skipped and the walk continues up the parent chain.
     */
    private boolean ancestorIsModalDialog(Component i) {
        Container parent = null;
        if (i != null) {
            parent = i.getParent();
            while (parent != null) {
                if (parent instanceof Dialog) {
                    if (((Dialog) parent).isModal()) {
                        return true;
                    }
                }
                parent = parent.getParent();
            }
        }
        return false;
    }


    /**
     * Returns the nearest modal dialog by the same rule as ancestorIsModalDialog, so it is
     * non-null whenever that check is true.
     */
    private Dialog getDialogAncestor(Component i) {
        Container parent = null;
        if (i != null) {
            parent = i.getParent();
            while (parent != null) {
                if (parent instanceof Dialog) {
                    if (((Dialog) parent).isModal()) {
                        return (Dialog) parent;
                    }
                }
                parent = parent.getParent();
            }
        }
        return null;
    }
}
