package com.portal.pfc.ui.datetime;

import com.portal.pfc.util.DateUtility;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * SpinnerChangerAlt  allows manual
 * changes to a MiniCal class
 * by using two spinner controls
 * to change the month and year components
 * of the date that is being viewed
 * See MiniCal.java for use.
 */public
class SpinnerChangerAlt extends JPanel implements
    DateChanger, ChangeListener {

  private MiniCal miniCal;
  
  protected PropertyChangeSupport dateHandler;

  /**
   * the components of the SpinnerChangerAlt panel
   */
  private JSpinner monthSpinner, yearSpinner;
  private String[] monthStrings;
  private ResourceBundle resourceBundle = null;

  /**
   * class constructor with no arguments
   */
  public SpinnerChangerAlt () {
    super();
    resourceBundle = ResourceBundle.getBundle(
            "com.portal.pfc.ui.datetime.DateTimeResources");

    dateHandler = new PropertyChangeSupport(this);

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    Box spinnerBox = Box.createHorizontalBox();
    spinnerBox.add(Box.createHorizontalStrut(10));

    //Get the current month from the environment.
    Calendar cal = Calendar.getInstance();
    int month = cal.get(Calendar.MONTH);
    monthStrings = SpinnerChangerAlt.getMonthStrings();
    monthSpinner = new JSpinner(new SpinnerListModel(monthStrings));
    monthSpinner.setValue(monthStrings[month]);
    monthSpinner.addChangeListener(this);
    monthSpinner.getAccessibleContext().setAccessibleName(
          resourceBundle.getString("SpinnerChangerAlt.month.text"));
    spinnerBox.add(monthSpinner);

    spinnerBox.add(Box.createRigidArea(new Dimension(10, 0)));

    cal = Calendar.getInstance();
    int year = cal.get(Calendar.YEAR);
    // The default model has no minimum or maximum and steps by 1.
    SpinnerNumberModel yearModel = new SpinnerNumberModel();
    yearModel.setValue(year);
    yearSpinner = new JSpinner(yearModel);
    // The "#" pattern shows the year without a grouping separator, e.g. 2024 rather than 2,024.
    yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, "#"));
    yearSpinner.addChangeListener(this);
    yearSpinner.getAccessibleContext().setAccessibleName(
          resourceBundle.getString("SpinnerChangerAlt.year.text"));
    spinnerBox.add(yearSpinner);

    spinnerBox.add(Box.createHorizontalStrut(10));
    add(spinnerBox);
    add(new JSeparator());
  }

  /**
   * A reference to the MiniCal to be controlled by this class is set with
   * this method.
   */

  public void setMiniCalRef (MiniCal m) {
    miniCal = m;
    miniCal.addPropertyChangeListener(new PropertyChangeListener() {
      public final void propertyChange(PropertyChangeEvent e) {
        String propName = e.getPropertyName();
        if (propName.equals("Date") || propName.equals("SelectedDate")) {
          updateSpinners();
        }
      }
    });

    // Syncs at once so the spinners show miniCal's date rather than the current date set in the
    // constructor.
    updateSpinners();
  }

 /**
  * required by the ChangeListener interface
  */
  
   public void stateChanged (ChangeEvent e) {
     // Spinner changes made before setMiniCalRef is called are ignored.
     if (miniCal == null) {
      return;
    }

    int m = DateUtility.getMonth(miniCal.getDate());
    int y = DateUtility.getYear(miniCal.getDate());

    JSpinner s = (JSpinner) e.getSource();
    if (s == monthSpinner) {
      String word = (String) monthSpinner.getValue();
      SpinnerListModel spinnerModel = (SpinnerListModel) s.getModel();
      List words = spinnerModel.getList();
      // The list comes from getMonthStrings in calendar order, so the position of the shown name
      // is the 0-based month, e.g. the third name gives 2.
      m = words.indexOf(word);
    } else {
      if (s == yearSpinner) {
        // The model holds Integer values because it was given an autoboxed int, so the cast holds.
        y = (Integer) yearSpinner.getValue();
      }
    }

    miniCal.updateView(y, m);
  }

  /**
   * the month spinner has focus
   */
  public void requestFocus () {
    monthSpinner.requestFocus();
  }

  /**
   * sets the values of the month and year spinners, knowing a miniCal has been set.
   */
  private void updateSpinners () {
    if (miniCal == null) {
      return;
    }
    Date date = miniCal.getDate();
    int m = DateUtility.getMonth(date);
    int y = DateUtility.getYear(date);
    
	// Setting a spinner to a new value fires stateChanged, which reads the other component from
	// miniCal's date, so the view is updated with miniCal's own month and year.
	monthSpinner.setValue(monthStrings[m]);
    yearSpinner.setValue(y);
  }

 
  /**
   * This creates an array containing the strings used for the months of the
   * spinner. If the locale's Calendar is defined as a 13-month calendar,
   * create an array of 13 strings, otherwise an array of 12 strings.
   */
  protected static String[] getMonthStrings() {
    DateFormatSymbols symbols = new DateFormatSymbols();
    String[] months = symbols.getMonths();
    int lastMonthIndex = months.length - 1;
    String lastMonth = months[lastMonthIndex];
    // Determine if there is a value for the 13th month.
    if (lastMonth != null && lastMonth.length() > 0) {
      return months; // Yes, return 13 months.
    }
    // No. The last String in the array was empty.
    // Copy the first 12 months to another array.
    String[] monthStrings = new String[lastMonthIndex];
    System.arraycopy(months, 0, monthStrings, 0, lastMonthIndex);
    return monthStrings;
  }

}
