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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A GUI date/time picker. This implementation fires state-changed events when
 * the date or time changes.
 * <p>
 * It uses the JAnalogClock & MiniCal JComponents in a popup to set and
 * display a corresponding time/date.
 * <p>
 * When a typed date has a year below 70, it is taken as 2000 + year; other
 * years before 1970 are shifted by a century only if the last valid date was
 * in 2000 or later.
 * <p>
 * This supports the use of patterns; the parsing of dates is done via a
 * SimpleDateFormat object.
 * 
 */
public class DateTimeSelector extends JComponent implements PropertyChangeListener {
    // the date-time entry field
    protected JTextField mDatetimeTF;

    // the button to pulldown the popup
    protected JButton mDateTimePopupInvoker;

    // the popup.
    protected JPopupMenu mDateTimePopup;

    protected JAnalogClock mAnalogClock;
    protected MiniCal mMiniCal;
    /**
     * When true, typed years before 1970 are adjusted in isValidData; the constructor sets it to
     * true.
     */
    protected boolean mNormalizeYear;

    // hours, minutes & seconds controls shown under the clock.
    protected TimeChanger mTimeChanger;
    protected DateChanger mDateChanger;
    protected JPanel mLeftPanel;
    protected JPanel mRightPanel;

    /**
     * DateFormat to be used by the component.
     * 
     */
    private DateFormat mDtf;

    // the last valid timetexfield value.
    private String lastValidTime;

    /**
     * The pattern to be used to parse dates.
     * 
     */
    private String pattern;

    // flag indicating if the text field value should be parsed (set when
    // the user types), rather than using the calendar and clock selection.
    private boolean shouldValidateTF;

    // flag indicating if the Time should be displayed.
    private boolean showTime;

    // flag indicating to show the pattern for mouseovers.
    private boolean showPatternTip;

    /**
     * The date and time held by this component.
     * 
     */
    private Date mDate;

    // collection of the change listeners.
    private Vector mListeners;

    private ResourceBundle mBdl;

    // state of the component, if it is editable or not...
    private boolean mEditable;

    // Optional feature flag - when set to true, a checkbox is shown with
    // the time picker; clearing it hides the clock portion of the popup
    // and the value displayed in the text field has no time information.
    private boolean mIsTimeOptional;

    private JCheckBox mSpecifyTimeOfDay;
    /**
     * Blank panel shown in place of the clock while no time of day is specified.
     */
    private JPanel mHideClockPanel;
    private JPanel mTimeOptionalPanel;

    /**
     * The format used while the time-of-day checkbox is cleared.
     */
    private String mDateOnlyPattern;
    /**
     * Applied to the checkbox when it is created with the popup.
     */
    private boolean mIsTimeSpecified = true;
    private ResourceBundle res;
    private String errMsg;

    class ShowTimeOfDayItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            hideAnalogClock(!mSpecifyTimeOfDay.isSelected());
        }
    }

    /**
     * A true flag replaces the clock with a blank panel in the clock's color and switches the text
     * to the date-only pattern. False restores both. This requires mRightPanel, so it can run only
     * after the popup has been built.
     */
    private void hideAnalogClock(boolean flag) {
        if (mHideClockPanel == null) {
            mHideClockPanel = new JPanel();
        }

        if (!flag) {
            // Removing a component that is not a child does nothing, so this is safe to call when
            // the clock is already showing.
            mRightPanel.remove(mHideClockPanel);
            mRightPanel.add(mAnalogClock, BorderLayout.CENTER);
            applyPattern(pattern);
            mRightPanel.validate();
            mRightPanel.repaint();
        } else {
            mHideClockPanel.setBackground(mAnalogClock.getBackgroundColor());
            mRightPanel.remove(mAnalogClock);
            mRightPanel.add(mHideClockPanel, BorderLayout.CENTER);
            mRightPanel.validate();
            mRightPanel.repaint();
            // date only - pick slightly different format
            applyPattern(mDateOnlyPattern);
        }
        ((TimeSpinnerChanger) mTimeChanger).setControlsEnabled(mSpecifyTimeOfDay
                .isSelected());
    }

    /**
     * This is called only when the popup exists. Turning the option on always starts with the time
     * specified, overriding an earlier setTimeSpecified(false).
     */
    private void showTimeOptionalComponent(boolean showIt) {
        if (!showIt) {
            if (mTimeOptionalPanel != null) {
                mRightPanel.remove(mTimeOptionalPanel);
            }
            // Turning the option off always brings back the clock and the full date-time pattern.
            hideAnalogClock(false);
            ((TimeSpinnerChanger) mTimeChanger).setControlsEnabled(true);
            mRightPanel.add((Component) mTimeChanger, BorderLayout.SOUTH);
        } else {
            mRightPanel.remove((Component) mTimeChanger);

            if (mTimeOptionalPanel == null) {
                mTimeOptionalPanel = new JPanel(new BorderLayout());
            }
            if (mSpecifyTimeOfDay == null) {
                mSpecifyTimeOfDay = new JCheckBox(mBdl
                        .getString("DateTimeSelector.timeofday.label"), true);
                mSpecifyTimeOfDay
                        .addItemListener(new ShowTimeOfDayItemListener());
            }
            mSpecifyTimeOfDay.setSelected(true);

            mTimeOptionalPanel.add(mSpecifyTimeOfDay, BorderLayout.NORTH);
            mTimeOptionalPanel.add((Component) mTimeChanger,
                    BorderLayout.SOUTH);
            mRightPanel.add(mTimeOptionalPanel, BorderLayout.SOUTH);
        }
        mRightPanel.validate();
        mRightPanel.repaint();
    }

    public void hidePopup() {
        if (mDateTimePopup != null) {
            mDateTimePopup.setVisible(false);
        }
    }

    public void requestFocus() {
        mDatetimeTF.requestFocus();
    }

    /**
     * These accessors act on the text field, not on this component.
     */
    public Color getBackground() {
        return mDatetimeTF.getBackground();
    }

    public void setBackground(Color bg) {
        mDatetimeTF.setBackground(bg);
    }

    public Color getForeground() {
        return mDatetimeTF.getForeground();
    }

    public void setForeground(Color fc) {
        mDatetimeTF.setForeground(fc);
    }

    public DateTimeSelector() {
        this(true);
    }

    public DateTimeSelector(boolean includeTime) {
        this(includeTime, false);
    }

    public DateTimeSelector(boolean showTime, boolean isTimeOptional) {
        super();

        mNormalizeYear = true;
        mTimeChanger = new TimeSpinnerChanger();
        mEditable = true;
        res = ResourceBundle
                .getBundle("com.portal.pfc.ui.UIResources");
        errMsg = res.getString("tableCellEditor.dateFormatError.message");

        GridBagLayout gridbag = null;
        GridBagConstraints con = null;
        mBdl = ResourceBundle.getBundle("com.portal.pfc.ui.datetime.DateTimeResources");

        // Any failure while building is printed and swallowed, which can leave the component
        // partly set up.
        try {
            mDateChanger = null;
            mLeftPanel = null;
            mRightPanel = null;
            mDtf = null;
            pattern = null;
            lastValidTime = null;

            mListeners = new Vector();
            this.showTime = showTime;
            mIsTimeOptional = isTimeOptional;
            mDate = null;
            // Lenient parsing accepts out-of-range fields, such as day 32, by rolling them into
            // the next unit.
            mDtf = DateFormat.getDateInstance();
            mDtf.setLenient(true);
            shouldValidateTF = false;
            showPatternTip = true;

            setBorder(BorderFactory.createEtchedBorder());

            gridbag = new GridBagLayout();
            con = new GridBagConstraints();
            super.setLayout(gridbag);

            mDatetimeTF = new JTextField(20);
            // If the icon cannot be built, the button falls back to a plain text label.
            try {
                mDateTimePopupInvoker = new JButton(new ImageIcon(
                        this.getImage("images/datetimeicon.gif")));
            } catch (Exception e) {
                mDateTimePopupInvoker = new JButton("C");
            }
            mDateTimePopupInvoker.setMargin(new Insets(0, 0, 0, 0));
            mDateTimePopupInvoker.setBorderPainted(false);
            mDateTimePopupInvoker.setFocusPainted(false);

            // The text field takes all extra width; the button keeps its natural size and ends the
            // row.
            con.fill = GridBagConstraints.HORIZONTAL;
            con.weightx = 1.0;
            gridbag.setConstraints(mDatetimeTF, con);
            add(mDatetimeTF);

            con.fill = GridBagConstraints.NONE;
            con.weightx = 0.0;
            con.gridwidth = GridBagConstraints.REMAINDER;
            gridbag.setConstraints(mDateTimePopupInvoker, con);
            add(mDateTimePopupInvoker);

            mDateTimePopup = null;
            mAnalogClock = new JAnalogClock();
            mMiniCal = new MiniCal();

            lastValidTime = new String("");

            // when a key is typed in the text field, flag its text for validation.
            mDatetimeTF.addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                    shouldValidateTF = true;
                }
            });

            // when user hits enter in the time field, we propogate new date.
            mDatetimeTF.addActionListener(new ActionListener() {
                // On valid input the pickers follow the date and listeners are notified, but only
                // for a non-empty date. Invalid input is replaced by the last valid text.
                public void actionPerformed(ActionEvent ee) {
                    // check if data is valid or not
                    if (isValidData()) {
                        lastValidTime = mDatetimeTF.getText();
                        if (mDate != null) {
                            mMiniCal.setSelectedDate(mDate);
                            mMiniCal.setDate(mDate);
                            mAnalogClock.setTime(mDate);
                            fireChangeEvent();
                        }
                    } else {
                        // set the text filed with the last valid.
                        mDatetimeTF.setText(lastValidTime);
                    }
                }
            });

            // ////////////////////////////////////////////////////
            // invoking the popup for the MiniCal and AnalogClock. /
            // ////////////////////////////////////////////////////
            mDateTimePopupInvoker.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent timeae) {
                    // A click while the popup is showing does not simply close it; it hides it and
                    // shows it again at a freshly computed position.
                    if ((mDateTimePopup != null) && mDateTimePopup.isVisible()) {
                        mDateTimePopup.setVisible(false);
                    }

                    // The popup is built on the first click only. Until then, calendar and clock
                    // property changes do not reach propertyChange.
                    if (mDateTimePopup == null) {
                        mDateTimePopup = new JPopupMenu();
                        mLeftPanel = new JPanel();
                        mRightPanel = new JPanel();

                        mDateTimePopup.setLightWeightPopupEnabled(true);
                        mDateTimePopup.setLayout(new BoxLayout(mDateTimePopup
                                , BoxLayout.X_AXIS));
                        mLeftPanel.setLayout(new BorderLayout());
                        mRightPanel.setLayout(new BorderLayout());

                        mMiniCal.addPropertyChangeListener(DateTimeSelector.this);
                        mAnalogClock.addPropertyChangeListener(DateTimeSelector.this);

                        mTimeChanger.setAnalogClockRef(mAnalogClock);
                        mDateChanger = new SpinnerChanger();
                        mDateChanger.setMiniCalRef(mMiniCal);
                        mMiniCal.setChanger(mDateChanger);

                        mLeftPanel.add(mMiniCal, BorderLayout.CENTER);
                        mRightPanel.add(mAnalogClock, BorderLayout.CENTER);

                        if (!mIsTimeOptional) {
                            mRightPanel.add((Component) mTimeChanger,
                                    BorderLayout.SOUTH);
                        } else {
                            if (mTimeOptionalPanel == null) {
                                mTimeOptionalPanel = new JPanel(
                                        new BorderLayout());
                            }
                            mSpecifyTimeOfDay = 
                                new JCheckBox(mBdl
                                    .getString("DateTimeSelector.timeofday.label"), true);

                            mTimeOptionalPanel.add(mSpecifyTimeOfDay,
                                    BorderLayout.NORTH);
                            mTimeOptionalPanel.add((Component) mTimeChanger,
                                    BorderLayout.SOUTH);
                            mRightPanel.add(mTimeOptionalPanel,
                                    BorderLayout.SOUTH);
                            mSpecifyTimeOfDay
                                    .addItemListener(new ShowTimeOfDayItemListener());

                            // The item listener is added before this call, so a false value hides
                            // the clock at once; mRightPanel already exists at this point.
                            mSpecifyTimeOfDay.setSelected(mIsTimeSpecified);
                        }

                        // add the panels.
                        mDateTimePopup.add(mLeftPanel);
                        mDateTimePopup.add(new JSeparator(
                                SwingConstants.VERTICAL));
                        mDateTimePopup.add(mRightPanel);
                        // perform the necessary listening needed
                        // to hide up the date time selector popup.
                        if (ancestorIsModalDialog(DateTimeSelector.this
                                )) {
                            Dialog dlg = getDialogAncestor(DateTimeSelector.this
                                    );
                            dlg.addWindowListener(new WindowAdapter() {
                                public void windowClosing(WindowEvent fe1) {
                                    mDateTimePopup.setVisible(false);
                                }
                            });
                            // pop it down if textfield gains focus.
                            mDatetimeTF.addFocusListener(new FocusListener() {
                                public void focusGained(FocusEvent fe2) {
                                    mDateTimePopup.setVisible(false);
                                }

                                public void focusLost(FocusEvent fe2) {
                                }
                            });
                        }
                        mDateTimePopup.addPopupMenuListener(new PopupMenuListener() {

                            public void popupMenuCanceled(PopupMenuEvent e) {
                            }

                            // When the popup closes, values typed into the spinners are pushed to
                            // the clock. If anything changed, the text is refreshed and listeners
                            // are notified.
                            public void popupMenuWillBecomeInvisible(
                                    PopupMenuEvent e) {
                                if (((TimeSpinnerChanger) mTimeChanger)
                                        .updateTypedData()) {
                                    updateDateTimeField();
                                }
                            }

                            public void popupMenuWillBecomeVisible(
                                    PopupMenuEvent e) {
                            }
                        });
                    }

                    // set spinner values to corrospond to time in analog
                    // clock.
                    mTimeChanger
                            .setHoursVal(new Integer(mAnalogClock.getHour()).
                                    toString());
                    mTimeChanger.setMinutesVal(new Integer(mAnalogClock
                            .getMinutes()).toString());
                    mTimeChanger.setSecondsVal(new Integer(mAnalogClock
                            .getSeconds()).toString());

                    // show the popup off screen once to get its size
                    Dimension screenSize = Toolkit.getDefaultToolkit().
                            getScreenSize();
                    try {
                        mDateTimePopup.show(mDatetimeTF, screenSize.width + 10,
                                screenSize.height + 10);
                    } catch (Exception e) {
                        // If the off-screen show fails, the measuring show happens at the text
                        // field origin instead.
                        mDateTimePopup.show(mDatetimeTF, 0, 0);
                    }
                    hidePopup();

                    Dimension popupSize = mDateTimePopup.getSize();
                    // The requested position is just below the text field, adjusted by the helper
                    // using the measured size.
                    Point popupLocation = SwingHelper.computePopupBounds(0,
                            mDatetimeTF.getBounds().height,
                            popupSize.width, popupSize.height,
                            mDatetimeTF);

                    // prepare the calendar for display.
                    mMiniCal.prepForDisplay();

                    if (ancestorIsModalDialog(DateTimeSelector.this
                            )) {
                        mDateTimePopup.setLocation(popupLocation.x, popupLocation.y);
                        mDateTimePopup.requestFocus();
                        mDateTimePopup.show(mDatetimeTF, popupLocation.x, popupLocation.y);
                        mDateTimePopup.requestFocus();
                    }
                    else {
                        mDateTimePopup.show(mDatetimeTF, popupLocation.x
                                , popupLocation.y);
                    }
                }
            });

            // pattern was cleared above, so the bundle defaults are always loaded here.
            if (pattern == null) {
                pattern = mBdl.getString("DateTimeSelector.default.pattern");
            }
            if (mDateOnlyPattern == null) {
                mDateOnlyPattern = mBdl.getString(
                        "dateSelector.default.pattern");
            }
            applyPattern(pattern);

            // With time shown, the field starts with the calendar date and clock time. Otherwise
            // it shows the pattern as a placeholder, which counts as an empty date.
            if (this.showTime) {
                Calendar tempCal = Calendar.getInstance();
                tempCal.setTime(mMiniCal.getDate());
                tempCal.set(Calendar.HOUR_OF_DAY, mAnalogClock.getHour());
                tempCal.set(Calendar.MINUTE, mAnalogClock.getMinutes());
                tempCal.set(Calendar.SECOND, mAnalogClock.getSeconds());
                fillTimeField(mDtf.format(tempCal.getTime()));
            } else {
                fillTimeField(getPattern());
                setShowPatternTip(true);
            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    // #######################################################################
    // Encapusulated methods
    /**
     * Adds a change listener.
     * 
     * @param l the ChangeListener to add
     */
    public void addChangeListener(ChangeListener l) {
        mListeners.addElement(l);
    }

    public void removeChangeListener(ChangeListener l) {
        mListeners.removeElement(l);
    }

    /**
     * The component's own background accessors are redirected to the text field, so the super call
     * is used to match the area around the button to the button. It is set only when the colors
     * differ, so the repaint it causes settles.
     */
    public void paintComponent(Graphics g) {
        if (!mDateTimePopupInvoker.getBackground().equals(super.getBackground()))
            super.setBackground(mDateTimePopupInvoker.getBackground());
        super.paintComponent(g);
    }

    public void setShowPatternTip(boolean b) {
        showPatternTip = b;
        if (showPatternTip) {
            mDatetimeTF.setToolTipText(getPattern());
            this.setToolTipText(getPattern());
        } else {
            mDatetimeTF.setToolTipText("");
            this.setToolTipText("");
        }
    }

    /**
     * The null checks allow this to be called before the fields are built.
     */
    public void setEditable(boolean editable) {
        mEditable = editable;
        if (mDatetimeTF != null) {
            mDatetimeTF.setEditable(editable);
        }
        if (mDateTimePopupInvoker != null) {
            mDateTimePopupInvoker.setEnabled(editable);
        }
    }

    public boolean isEditable() {
        return mEditable;
    }

    public boolean getShowPatternTip() {
        return showPatternTip;
    }

    /**
     * Returns the date pattern used to format and parse the text field.
     * 
     * @return the String pattern in use
     */
    public String getPattern() {
        return pattern;
    }

    public void setPattern(String p) {
        if ((p == null) || (p.length() == 0)) {
            return;
        }
        pattern = p;
        applyPattern(p);
    }

    private void applyPattern(String p) {
        Date d = null;
        String txt = null;
        SimpleDateFormat stf = null;

        if ((p == null) || (p.length() == 0)) {
            return;
        }

        try {
            if (mDtf instanceof SimpleDateFormat) {
                stf = (SimpleDateFormat) mDtf;
                stf.applyPattern(p);
            }
            try {
                // The new pattern is already applied, so the old text is parsed with it. If that
                // fails, the date is rebuilt from the picked date and clock.
                d = getDateTime(false);
            }
            catch (IllegalArgumentException ex1) {
                // current date text isn't validy parsable in current
                // date format. Just build a valid date...
                Calendar tempCal = Calendar.getInstance();
                tempCal.setTime(mMiniCal.getSelectedDate());
                tempCal.set(Calendar.HOUR_OF_DAY, mAnalogClock.getHour());
                tempCal.set(Calendar.MINUTE, mAnalogClock.getMinutes());
                tempCal.set(Calendar.SECOND, mAnalogClock.getSeconds());
                d = tempCal.getTime();
            }
            txt = new String("");
            if (d == null) {
                // no date in the text field; format the calendar and
                // clock selection instead.
                Calendar tempCal = Calendar.getInstance();
                tempCal.setTime(mMiniCal.getDate());
                tempCal.set(Calendar.HOUR_OF_DAY, mAnalogClock.getHour());
                tempCal.set(Calendar.MINUTE, mAnalogClock.getMinutes());
                tempCal.set(Calendar.SECOND, mAnalogClock.getSeconds());
                txt = mDtf.format(tempCal.getTime());
            } else {
                txt = mDtf.format(d);
            }

            // An empty field gets the pattern as a placeholder only when time is hidden. A field
            // showing the pattern is switched to p. Any other text is reformatted.
            String ss = mDatetimeTF.getText();
            if ((ss == null) || (ss.length() == 0)) {
                if (!showTime) {
                    fillTimeField(p);
                }
            } else if (ss.equals(getPattern())) {
                fillTimeField(p);
            } else {
                fillTimeField(txt);
            }
            // The tooltip shows the stored pattern, not p, so it does not change while the
            // date-only pattern is in use.
            if (getShowPatternTip()) {
                setShowPatternTip(true);
            }
        } catch (IllegalArgumentException ex) {
            if (mDtf instanceof SimpleDateFormat) {
                stf = (SimpleDateFormat) mDtf;
                stf.applyPattern(pattern);
            }
        }
    }

    /**
     * Before the popup is built only the flag changes; the popup layout reads it when the popup is
     * created.
     */
    public void setTimeOptional(boolean isTimeOptional) {
        if (isTimeOptional != mIsTimeOptional
                && mDateTimePopup != null) {
            showTimeOptionalComponent(isTimeOptional);
        }

        mIsTimeOptional = isTimeOptional;
    }

    public boolean isTimeOptional() {
        return mIsTimeOptional;
    }

    /*
     * Only matters if time is optional, otherwise, default value is true. In
     * case time is optional, and control is being displayed, that takes
     * precedence.
     */
    public boolean isTimeSpecified() {
        // Before the popup is built there is no checkbox, so this returns true even after
        // setTimeSpecified(false).
        return (!mIsTimeOptional || (mSpecifyTimeOfDay == null)
                || mSpecifyTimeOfDay.isSelected());
    }

    /*
     * Only matters if time is optional. Default is to specify a time
     */
    public void setTimeSpecified(boolean specifyTime) {
        // The value is kept so that the checkbox created with the popup starts in this state.
        mIsTimeSpecified = specifyTime;
        if (mSpecifyTimeOfDay != null) {
            mSpecifyTimeOfDay.setSelected(mIsTimeSpecified);
        }
    }

    /*
     * Used in case time has been deemed 'optional'
     */
    public String getDateOnlyPattern() {
        return mDateOnlyPattern;
    }

    public void setDateOnlyPattern(String dateOnlyPattern) {
        if ((dateOnlyPattern == null)
                || (dateOnlyPattern.trim().length() == 0)) {
            return;
        }
        mDateOnlyPattern = dateOnlyPattern;
    }

    public String getText() {
        return mDatetimeTF.getText();
    }

    /**
     * Marks the text for parsing, so the next getDateTime reads this text rather than the pickers.
     */
    public void setText(String dateText) {
        mDatetimeTF.setText(dateText);
        shouldValidateTF = true;
    }

    public Date getDateTime() throws IllegalArgumentException {
        return getDateTime(true);
    }

    private Date getDateTime(boolean guardForTimeOptional)
    throws IllegalArgumentException {
        if (isValidData()) {
            // With the time-of-day checkbox cleared, the returned date has hour, minute and second
            // set to 0. This applies only when the popup has been built and the call comes from
            // the public getDateTime.
            if (guardForTimeOptional && isTimeOptional() && (mDate != null)
                    && (mSpecifyTimeOfDay != null)
                    && !mSpecifyTimeOfDay.isSelected()) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(mDate);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                return cal.getTime();
            } else {
                return mDate;
            }
        } else {
            // applyPattern catches this exception and falls back to the calendar and clock
            // selection.
            throw new IllegalArgumentException(errMsg);
        }
    }

    /**
     * Sets the text field and selects the date on the date & time calendar
     * pickers.
     * 
     * @param d the date to show, or null to clear the text field
     */
    public void setDateTime(Date d) {
        // null clears the text (and lastValidTime); the next validity check then sets the date to
        // null. Listeners are notified in both cases.
        if (d == null) {
            fillTimeField("");
            fireChangeEvent();
        } else {
            mMiniCal.setSelectedDate(d);
            mMiniCal.setDate(d);
            mAnalogClock.setTime(d);
            fillTimeField(mDtf.format(d));
            fireChangeEvent();
        }
    }

    /**
     * The clock is changed directly. The text field follows only through clock property events,
     * which this selector receives once the popup has been opened.
     */
    public void setHour(int value) {
        mAnalogClock.setHour(value);
    }

    public int getHour() {
        return mAnalogClock.getHour();
    }

    public void setMinutes(int value) {
        mAnalogClock.setMinutes(value);
    }

    public int getMinutes() {
        return mAnalogClock.getMinutes();
    }

    public void setSeconds(int value) {
        mAnalogClock.setSeconds(value);
    }

    public int getSeconds() {
        return mAnalogClock.getSeconds();
    }

    public void setClockBackgroundColor(Color c) {
        mAnalogClock.setBackgroundColor(c);
    }

    public Color getClockBackgroundColor() {
        return mAnalogClock.getBackgroundColor();
    }

    public void setHourHandColor(Color c) {
        mAnalogClock.setHourHandColor(c);
    }

    public Color getHourHandColor() {
        return mAnalogClock.getHourHandColor();
    }

    public void setMinuteHandColor(Color c) {
        mAnalogClock.setMinuteHandColor(c);
    }

    public Color getMinuteHandColor() {
        return mAnalogClock.getMinuteHandColor();
    }

    public void setSecondHandColor(Color c) {
        mAnalogClock.setSecondHandColor(c);
    }

    public Color getSecondHandColor() {
        return mAnalogClock.getSecondHandColor();
    }

    public void setHoursDotColor(Color c) {
        mAnalogClock.setHoursDotColor(c);
    }

    public Color getHoursDotColor() {
        return mAnalogClock.getHoursDotColor();
    }

    public void setMinutesDotColor(Color c) {
        mAnalogClock.setMinutesDotColor(c);
    }

    public Color getMinutesDotColor() {
        return mAnalogClock.getMinutesDotColor();
    }

    public void setHourOffset(int value) {
        mAnalogClock.setHourOffset(value);
    }

    public int getHourOffset() {
        return mAnalogClock.getHourOffset();
    }

    public void setMinutesOffset(int value) {
        mAnalogClock.setMinutesOffset(value);
    }

    public int getMinutesOffset() {
        return mAnalogClock.getMinutesOffset();
    }

    public void setSecondsOffset(int value) {
        mAnalogClock.setSecondsOffset(value);
    }

    public int getSecondsOffset() {
        return mAnalogClock.getSecondsOffset();
    }

    public void setTodayColor(Color c) {
        mMiniCal.setTodayColor(c);
    }

    public Color getTodayColor() {
        return mMiniCal.getTodayColor();
    }

    public void setSelectedDateColor(Color c) {
        mMiniCal.setSelectedDateColor(c);
    }

    public Color getSelectedDateColor() {
        return mMiniCal.getSelectedDateColor();
    }

    /**
     * Enabling also enables the popup button, even after setEditable(false) has disabled it.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        mDatetimeTF.setEnabled(b);
        mDateTimePopupInvoker.setEnabled(b);
    }

    // ###################################################################
    // for the calendar & clock bound properties
    /*
     * Updates the text field and fires a change event when the time or the
     * selected date of the clock or calendar changes.
     *
     * @param e PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent e) {
        // Only clock time and calendar selection changes update the text; other properties are
        // ignored.
        String s = e.getPropertyName();
        if (s.equals("hour")
                || s.equals("minutes")
                || s.equals("seconds")
                || s.equals("SelectedDate")) {
            updateDateTimeField();
        }
    }

    // ################################################################
    // Private Helper methods.

    /**
     * Updates the time text field based on the current selection of the analog
     * clock and mini calendar.
     */
    private void updateDateTimeField() {
        // With no picked date or no clock time, the text is cleared, and listeners are still
        // notified.
        Date d = mMiniCal.getSelectedDate();
        Date t = mAnalogClock.getTime();
        if ((d == null) || (t == null)) {
            fillTimeField("");
        } else {
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(mMiniCal.getSelectedDate());
            tempCal.set(Calendar.HOUR_OF_DAY, mAnalogClock.getHour());
            tempCal.set(Calendar.MINUTE, mAnalogClock.getMinutes());
            tempCal.set(Calendar.SECOND, mAnalogClock.getSeconds());
            fillTimeField(mDtf.format(tempCal.getTime()));
        }
        fireChangeEvent();
    }

    /**
     * Checks the current string in the text field representing the date to see
     * if it is valid if so it will attempt to set the date & time selection in
     * the calendar & clock, also setting the internal Date property to the
     * calendar value of the Date/Time.
     *
     * @return true if data is good, false otherwise.
     */
    private boolean isValidData() {
        Calendar tempCal = null;
        Date d = null;
        String dateTxt = mDatetimeTF.getText();
        // if the textfield is empty then the Date has no value.
        if ((dateTxt == null) || (dateTxt.length() == 0)
                || dateTxt.equals(getPattern())) {
            mDate = null;
            return true;
        } else {
            // parse the value from textfield to see if its valid.
            try {
                d = mDtf.parse(dateTxt);
                // Valid Date range for the control to be in.
                Date unix32_max_date = new Date(2147365800000L);
                Date unix32_min_date = new Date(-2147234000000L);
                // a typed year below 70 is checked in the 2000s it is moved to.
                Calendar rangeCal = Calendar.getInstance();
                rangeCal.setTime(d);
                // The range check uses the same below-70 shift as the adjustment further down, so
                // a typed 5 is checked as 2005. The shift is applied to rangeCal only, not to the
                // date that is stored.
                if (shouldValidateTF && mNormalizeYear
                        && (rangeCal.get(Calendar.YEAR) < 70)) {
                    rangeCal.add(Calendar.YEAR, 2000);
                }

                // Parsed dates outside these two fixed bounds are rejected, and mDate keeps its
                // previous value.
                if (rangeCal.getTime().before(unix32_min_date)
                        || rangeCal.getTime().after(unix32_max_date)) {
                    return false;
                }

                // When nothing was typed, the text is parsed only to validate it; the stored date
                // comes from the calendar selection plus the clock time.
                if (!shouldValidateTF) {
                    tempCal = Calendar.getInstance();
                    tempCal.setTime(mMiniCal.getSelectedDate());
                    tempCal.set(Calendar.HOUR_OF_DAY, mAnalogClock.getHour());
                    tempCal.set(Calendar.MINUTE, mAnalogClock.getMinutes());
                    tempCal.set(Calendar.SECOND, mAnalogClock.getSeconds());
                    mDate = tempCal.getTime();
                } else {
                    // the tempcalendar will be with the time of the text field.
                    tempCal = Calendar.getInstance();
                    tempCal.setTime(d);
                    int year = tempCal.get(Calendar.YEAR);
                    // years below 70 are taken as 2000 + year; other years
                    // before 1970 are shifted by a century only if the last
                    // valid date was in 2000 or later.
                    if (year < 1970 && mNormalizeYear) {
                        if (year < 70) {
                            tempCal.add(Calendar.YEAR, 2000);
                        } else {
                            try {
                                Date lastDate = new Date();
                                lastDate = mDtf.parse(lastValidTime);
                                Calendar tempDate = Calendar.getInstance();
                                tempDate.setTime(lastDate);
                                int y = tempDate.get(Calendar.YEAR);
                                if (y >= 2000) {
                                    tempCal.set(Calendar.YEAR, 100 + year);
                                }
                            } catch (ParseException noLastDate) {
                                // empty or pattern: no century to follow
                            }
                        }
                        // show the adjusted date in the textfield.
                        fillTimeField(mDtf.format(tempCal.getTime()));
                        // update date in the calendar
                        mMiniCal.setSelectedDate(tempCal.getTime());
                        mMiniCal.setDate(tempCal.getTime());
                    }
                    // sync the analog clock, the time spinners and the
                    // MiniCal with the parsed date.
                    mDate = tempCal.getTime();

                    // The clock and spinners are reset only when the parsed time differs from what
                    // the clock already holds.
                    if (!mDate.equals(mAnalogClock.getTime())) {
                        mAnalogClock.setTime(mDate);
                        mTimeChanger
                                .setHoursVal(Integer
                                        .toString(tempCal
                                                .get(Calendar.HOUR_OF_DAY)));
                        mTimeChanger.setMinutesVal(Integer.toString(tempCal
                                .get(Calendar.MINUTE)));
                        mTimeChanger.setSecondsVal(Integer.toString(tempCal
                                .get(Calendar.SECOND)));
                    }
                    if (!mDate.equals(mMiniCal.getSelectedDate())) {
                        mMiniCal.setSelectedDate(mDate);
                    }
                }
            } catch (ParseException pe) {
                return false;
            }

            // The flag is cleared only after a successful check. A failed parse leaves it set, so
            // the next check parses the typed text again.
            shouldValidateTF = false;
            return true;
        }
    }

    /**
     * Sets the textfiled with the specified text value, also saves the value as
     * the last lastValidTime field value.
     */
    private void fillTimeField(String s) {
        // Whatever is written here, including an empty string or the pattern, becomes the text
        // restored when Enter is pressed on invalid input.
        mDatetimeTF.setText(s);
        lastValidTime = s;
    }

    private void fireChangeEvent() {
        Vector targets = null;
        ChangeEvent e = new ChangeEvent(this);

        // Listeners are copied under the lock, so a listener may add or remove listeners while
        // events are delivered.
        synchronized (this) {
            if (mListeners == null) {
                return;
            }
            targets = (Vector) mListeners.clone();
        }

        // Deliver to any attached listener!.
        int len = targets.size();
        for (int i = 0; i < len; i++) {
            ChangeListener target = (ChangeListener) targets.elementAt(i);
            target.stateChanged(e);
        }
    }

    /**
     * The call blocks until the image has loaded. On interruption the image may be incomplete; on
     * other failures the error is printed and null may be returned.
     */
    private Image getImage(String name) {
        Image img = null;
        try {
            URL url = DateTimeSelector.class.getResource(name);
            img = Toolkit.getDefaultToolkit().createImage(
                    (ImageProducer) url.getContent());
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(img, 0);
            tracker.waitForAll();
            return img;
        } catch (InterruptedException ie) {
            ;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return img;
    }
    
    /**
     * Only modal dialogs count; non-modal dialogs in the chain are skipped.
     */
    private boolean ancestorIsModalDialog(Component i) {
        Container parent = null;
        if (i != null) {
            parent = i.getParent();
            while (parent != null) {
                if ((parent instanceof Dialog) && ((Dialog)parent).isModal()) {
                    return true;
                }
                parent = parent.getParent();
            }
        }
        return false;
    }
    
    /**
     * Uses the same search as ancestorIsModalDialog, so it returns non-null whenever that method
     * returns true.
     */
    private Dialog getDialogAncestor(Component i) {
        Container parent = null;
        if (i != null) {
            parent = i.getParent();
            while (parent != null) {
                if ((parent instanceof Dialog) && ((Dialog)parent).isModal()) {
                    return (Dialog)parent;
                }
                parent = parent.getParent();
            }
        }
        return null;
    }
}
