/*
 * Shows one month as a grid of day labels under a header component and tracks two dates: a
 * reference day of the month (today's day) and an optional user-selected date. The constructors
 * only record the year, month and colors, and prepForDisplay must run once before anything is
 * drawn or marked. After that, updateView rebuilds the grid for another month, and a mouse release
 * on a day label records that day as the selection. Changes to the date, the selection and the two
 * highlight colors are sent through dateHandler as property change events, which a DateChanger
 * header can follow.
 */
package com.portal.pfc.ui.datetime;

import com.portal.pfc.util.DateUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class MiniCal extends JPanel implements MouseListener {

  /**
   * Six rows of seven cells is enough for any month, since a month spans at most six weeks.
   */
  private final static int MAX_NUM_DAYS = 42; // = 6 rows * 7 days

  private boolean initialized = false;
  /**
   * The returned array is indexed by the Calendar day constants, so index 0 is unused and days
   * start at index 1.
   */
  private static final String shortDays[] =
    (new DateFormatSymbols()).getShortWeekdays();

  private DateChanger changer = null;
  private JLabel dayButtons[], weekdayNames[];
  /**
   * Holds only the labels that show real days, in day order, so index i is the label for day i +
   * 1; markToday, markUserSel and mouseReleased all rely on this.
   */
  private Vector actualDays;

  private Date userSelDate;
  /**
   * Seven: the weekday array length minus its unused index 0.
   */
  private int numDays = shortDays.length - 1;

  /**
   * dayToMark is a day of the month rather than a full date, so it is applied to whichever month
   * is on view; startDay is the weekday value placed in the first grid column.
   */
  private int dayToMark, startDay = 1, curMonth, curYear;
  private int numDaysInMonth, numWeeksInMonth;
  private Color fg, todayColor, selColor;
  private Font boldFont, normalFont;

  protected PropertyChangeSupport dateHandler
    = new PropertyChangeSupport(this);

  public MiniCal() {
    // The default view is the current month and year.
    this(DateUtility.getYear(DateUtility.getDate()), DateUtility.getMonth(DateUtility.getDate()));
  }

  public MiniCal(int month) {
    this(DateUtility.getYear(DateUtility.getDate()), month);
  }

  public MiniCal(int year, int month) {
    curMonth = month;
    curYear = year;
    actualDays = new Vector(MAX_NUM_DAYS);
    initMonthInfo();
    initFont();
    initDayColors();
    // Keeps only today's day of the month, for example 31 for the 31st.
    dayToMark = DateUtility.getDate(DateUtility.getDate());
    userSelDate = null;
  }

  public void prepForDisplay() {
    // Repeat calls would build a second set of labels, so only the first call does any work.
    if (initialized) {
	return;
    }

    initialized = true;

    createWeekdayLabels();
    createDayObjects();
    // The day labels must be filled before markToday, which looks up a label in actualDays.
    setupDayObjects();
    layoutStuff();
    markToday(true);
  }

  public Date getSelectedDate() {
    if (userSelDate != null) {
	return userSelDate;
    }
    else {
	return getDate();
    }
  }

  public void setSelectedDate(Date d) {
    markUserSel(false);
    userSelDate = d;
    if (d != null) {
	updateView(DateUtility.getYear(d), DateUtility.getMonth(d));
    }
    // Because the old value is always passed as null, PropertyChangeSupport fires this event even
    // when the new date is null or the same as before.
    dateHandler.firePropertyChange("SelectedDate", null, d);
  }

  /**
   * Clamps the reference day to the month's length; for example, with day 31 and February 2023 on
   * view, the result is February 28.
   */
  public Date getDate() {
    return DateUtility.getDate(curYear, curMonth,
        Math.min(dayToMark, DateUtility.lastDayInMonth(curMonth, curYear)));
  }

  public void setDate(Date d) {
    // Only the month and year of d are used, and dayToMark does not change.
    updateView(DateUtility.getYear(d), DateUtility.getMonth(d));
    dateHandler.firePropertyChange("Date", null, d);
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
    Object source = e.getSource();
    if (source instanceof JLabel && actualDays.contains(source)) {
	// The label's position in actualDays gives its day number, so index 0 is day 1.
	int day = actualDays.indexOf(source) + 1;
	Date d = DateUtility.getDate(curYear, curMonth, day);
	if (userSelDate != null) {
	  markUserSel(false);
	}
	userSelDate = d;
	// The label just clicked may be today's label, so today's mark is set again before the
	// selection mark is drawn over it.
	markToday(true);
	markUserSel(true);

	dateHandler.firePropertyChange("SelectedDate", null, d);
    }
  }

  /**
   * Before prepForDisplay has run, only the month and year are stored, and the grid is later built
   * from them.
   */
  public void updateView(int year, int month) {
    curYear = year;
    curMonth = month;
    if (!initialized) {
	return;
    }
    // The old marks must be cleared while actualDays still holds the old month's labels, because
    // both methods find their label by day number.
    markUserSel(false);
    markToday(false);
    initMonthInfo();
    // Cleared so that setupDayObjects refills actualDays from day 1.
    actualDays.removeAllElements();
    setupDayObjects();
    markToday(true);
    markUserSel(true);
  }

  public void setTodayColor(Color c) {
    if (c == null) {
	return;
    }
    todayColor = c;
    dateHandler.firePropertyChange("TodayColor", null, todayColor);
  }

  public Color getTodayColor() {
    return todayColor;
  }

  public void setSelectedDateColor(Color c) {
    if (c == null) {
	return;
    }
    selColor = c;
    dateHandler.firePropertyChange("SelectedDateColor", null, selColor);
  }

  public Color getSelectedDateColor() {
    return selColor;
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    dateHandler.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    dateHandler.removePropertyChangeListener(l);
  }

  /**
   * Once a non-null changer has been set, later calls are ignored; it is placed in the layout only
   * when prepForDisplay runs, so it must be set before that.
   */
  public void setChanger(DateChanger ch) {
    if (changer != null) {
	return;
    }
    changer = ch;
  }

  private void markToday(boolean markit) {

    int day = dayToMark;
    // Clamps to the last shown day; for example, day 31 in a 30-day month marks the label for day
    // 30.
    if (day > actualDays.size()) {
	day = actualDays.size();
    }

    JLabel b = (JLabel) actualDays.elementAt(day - 1);

    if (markit) {
	// Make sure we are in the current month and year!
	Date now = new Date();
	int nowMonth = DateUtility.getMonth(now);
	int nowYear = DateUtility.getYear(now);

	// Today's highlight is drawn only while the real current month and year are on view, but
	// unmarking always resets the label.
	if (nowMonth == curMonth && nowYear == curYear) { 
	  b.setForeground(todayColor);
	  b.setFont(boldFont);
	}
    }
    else {
	b.setForeground(fg);
	b.setFont(normalFont);
    }
  }

  private void markUserSel(boolean markit) {

    if (userSelDate == null) {
	return;
    }

    if (!initialized) {
	return;
    }

    int num = DateUtility.getDate(userSelDate);
    JLabel b = null;

    try {
	// Vector.elementAt throws this when the selected day is past the end of the shown month, for
	// example the 31st while a 30-day month is on view; the method then does nothing.
	b = (JLabel) actualDays.elementAt(num - 1);
    } catch (ArrayIndexOutOfBoundsException ex) {
	return;
    }

    if (markit) {
	if (curMonth == DateUtility.getMonth(userSelDate) &&
	    curYear == DateUtility.getYear(userSelDate)) {
	  b.setForeground(selColor);
	  b.setFont(boldFont);
	}
    }
    else {
	b.setForeground(fg);
	b.setFont(normalFont);
    }
  }

  private void createDayObjects() {
    dayButtons = new JLabel[MAX_NUM_DAYS];

    for (int i = 0; i < MAX_NUM_DAYS; i++) {
	dayButtons[i] = new JLabel();
	dayButtons[i].setForeground(Color.black);
	dayButtons[i].setHorizontalAlignment(SwingConstants.RIGHT);
	dayButtons[i].addMouseListener(this);
    }

    // The default color, used to reset any day that is unmarked.
    fg = dayButtons[0].getForeground();
  }

  private void setupDayObjects() {
    int numButtons = MAX_NUM_DAYS;

    // First, hide the unused buttons, and figure out where the first day
    // of the current month is located in the visible array
    Date d = DateUtility.getDate(curYear, curMonth, 1);
    int firstWeekDay = DateUtility.getDay(d);

    // This is the number of blank cells before day 1; for example, with a first weekday of 4 and a
    // startDay of 1, the first 3 cells are hidden, and a negative result wraps by adding 7.
    int daysHiddenAtStart = firstWeekDay - startDay;
    if (daysHiddenAtStart < 0) {
	daysHiddenAtStart = daysHiddenAtStart + 7;
    }
       
    int daysHiddenAtEnd = numButtons - numDaysInMonth - daysHiddenAtStart;
    if (daysHiddenAtEnd < 0) {
	daysHiddenAtEnd = 0;
    }

    int i;
    for (i = 0; i < daysHiddenAtStart; i++) {
	dayButtons[i].setVisible(false);
    }

    // This loop can hide cells that belong to the month, but the next loop makes each cell of the
    // month visible again.
    for (i = numButtons - 1; i >= numDaysInMonth; i--) {
	dayButtons[i].setVisible(false);
    }

    int end = daysHiddenAtStart + numDaysInMonth;

    for (i = daysHiddenAtStart; i < end; i++) {
	if (!dayButtons[i].isVisible()) {
	  dayButtons[i].setVisible(true);
	}
	actualDays.addElement(dayButtons[i]);
    }

    // Numbers the labels 1 to numDaysInMonth, in the order they were added to actualDays.
    for (i = 0; i < actualDays.size(); i++) {
	JLabel b = (JLabel) actualDays.elementAt(i);
	b.setText(Integer.toString(i + 1));
    }
  }

  private void initMonthInfo() {
    numDaysInMonth = DateUtility.lastDayInMonth(curMonth, curYear);
    numWeeksInMonth = DateUtility.numberOfWeeks(curMonth, curYear);
  }

  private void createWeekdayLabels() {
    weekdayNames = new JLabel[numDays];

    for (int i = 0; i < numDays; i++) {
	weekdayNames[i] = new JLabel(shortDays[i + 1], SwingConstants.RIGHT);
	weekdayNames[i].setForeground(Color.black);
    }
  }

  private void initFont() {
    normalFont = new JLabel().getFont();
    String name = normalFont.getName();
    boldFont = new Font(name, Font.BOLD, normalFont.getSize());
  }

  private void initDayColors() {
    todayColor = getForeground();
    selColor = UIManager.getColor("textHighlight");
  }

  private void layoutStuff() {
    setLayout(new BorderLayout());
    // 42 / 7 gives 6 rows of days; the extra grid row holds the weekday names.
    int numRows = MAX_NUM_DAYS / numDays;
    JPanel p = new JPanel();
    p.setLayout(new GridLayout(numRows + 1, numDays, 8, 0));

    int i;
    for (i = 0; i < numDays; i++) {
	p.add(weekdayNames[i]);
    }

    for (i = 0; i < MAX_NUM_DAYS; i++) {
	p.add(dayButtons[i]);
    }

    // The changer is cast to Component, so a DateChanger used here must also be a Swing or AWT
    // component.
    add("North", (Component) changer);
    add("West", Box.createHorizontalStrut(8));
    add("Center", p);
    add("East", Box.createHorizontalStrut(7));
  }

  // And here is the test routine
  public static void main(String args[]) {
    try {
	JFrame f = new JFrame();
	f.getContentPane().setLayout(new BorderLayout());

	DateChanger changer = new SpinnerChanger();
	// The two references are linked in both directions before prepForDisplay, so the header is in
	// place when the layout is built.
	MiniCal minical = (MiniCal) Beans.instantiate(null, "com.portal.pfc.ui.datetime.MiniCal");
	changer.setMiniCalRef(minical);
	minical.setChanger(changer);
	minical.prepForDisplay();

	f.getContentPane().add("Center", minical);

	f.pack();
	f.show();

	f.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		System.exit(0);
	    }
	});
    }
    catch (Exception ex) {
	ex.printStackTrace();
    }
  }

}
