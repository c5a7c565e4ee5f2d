/*
 * Header for MiniCal that shows the month and year as a title, with left and right arrows that
 * change the month and up and down arrows that change the year. setMiniCalRef links it to a
 * calendar and subscribes to that calendar's Date and SelectedDate events, so the title follows
 * changes made elsewhere. Each arrow press reads the month and year on view from the calendar,
 * changes them, and calls updateView. updateView fires no event, so the title is refreshed
 * directly after each press.
 */
package com.portal.pfc.ui.datetime;

import com.portal.pfc.ui.DirectionButton;
import com.portal.pfc.util.DateUtility;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class SpinnerChanger 
  extends JPanel 
  implements DateChanger, ActionListener {

  MiniCal minical;
  JLabel title;
  DirectionButton monthDec, monthInc, yearDec, yearInc;
  DateFormat df = DateFormat.getDateInstance();
  protected PropertyChangeSupport dateHandler;

  public SpinnerChanger() {
    if (df instanceof SimpleDateFormat) {
	SimpleDateFormat sdf = (SimpleDateFormat) df;
	// For example, this shows March 2024 as "March 2024"; a locale whose default format is not a
	// SimpleDateFormat keeps its default date pattern.
	sdf.applyPattern("MMMM yyyy");
    }

    dateHandler = new PropertyChangeSupport(this);

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    monthDec = new DirectionButton(DirectionButton.Direction.LEFT);
    monthInc = new DirectionButton(DirectionButton.Direction.RIGHT);
    yearInc = new DirectionButton(DirectionButton.Direction.UP);
    yearDec = new DirectionButton(DirectionButton.Direction.DOWN);

    monthDec.addActionListener(this);
    monthInc.addActionListener(this);
    yearInc.addActionListener(this);
    yearDec.addActionListener(this);

    // Not the most "beautiful" looking of layouts, I'll admit
    Box mid = Box.createHorizontalBox();

    Box p1 = Box.createVerticalBox();
    p1.add(Box.createGlue());
    p1.add(monthDec);
    p1.add(Box.createGlue());

    mid.add(Box.createHorizontalStrut(10));
    mid.add(p1);
    mid.add(Box.createHorizontalGlue());

    JPanel cent = new JPanel();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    cent.setLayout(gridbag);

    Insets ins = new Insets(0, 0, 0, 0);
    con.insets = ins;

    title = new JLabel();
    title.setHorizontalAlignment(SwingConstants.CENTER);
    title.setForeground(Color.black);

    ins.left = 10;
    con.fill = GridBagConstraints.HORIZONTAL;
    con.weightx = 1;
    con.anchor = GridBagConstraints.WEST;
    // setConstraints stores a copy of con, including its insets, so the changes made to con and
    // ins below for the year box do not affect the title.
    gridbag.setConstraints(title, con);
    cent.add(title);

    ins.left = 0;
    ins.right = 20;
    con.fill = GridBagConstraints.NONE;
    con.anchor = GridBagConstraints.CENTER;
    con.weightx = 0;
    // REMAINDER makes the year box the last cell in its row, to the right of the title.
    con.gridwidth = GridBagConstraints.REMAINDER;

    Box yr = Box.createVerticalBox();
    yr.add(yearInc);
    yr.add(yearDec);
    gridbag.setConstraints(yr, con);
    cent.add(yr);

    mid.add(cent);
    mid.add(Box.createHorizontalGlue());

    Box p2 = Box.createVerticalBox();
    p2.add(Box.createVerticalGlue());
    p2.add(monthInc);
    p2.add(Box.createVerticalGlue());

    mid.add(p2);
    mid.add(Box.createHorizontalStrut(10));

    add(mid);
    add(new JSeparator());
  }

  public void setMiniCalRef(MiniCal m) {
    minical = m;
    // Only the Date and SelectedDate names refresh the title; color changes are ignored.
    minical.addPropertyChangeListener(new PropertyChangeListener() {
	public void propertyChange(PropertyChangeEvent e) {
	  String s = e.getPropertyName();
	  if (s.equals("Date") ||
	      s.equals("SelectedDate")) {
	    updateDateLabel();
	  }
	}
    });
    updateDateLabel(); 
  }

  public void actionPerformed(ActionEvent e) {
    if (minical == null) {
	return;
    }

    // Months are counted from 0 to 11 here, matching the wrap-around checks below.
    int curMonth = DateUtility.getMonth(minical.getDate());
    int curYear = DateUtility.getYear(minical.getDate());

    DirectionButton spin = (DirectionButton)e.getSource();

    if (spin == monthDec) {
	// Going back from month 0 wraps to month 11 of the previous year, and going forward from month
	// 11 wraps to month 0 of the next year.
	if (--curMonth < 0) {
	  curMonth = 11;
	  --curYear;
	}
    }
    else if (spin == monthInc) {
	if (++curMonth > 11) {
	  curMonth = 0;
	  ++curYear;
	}
    }
    else if (spin == yearInc) {
	++curYear;
    }
    else if (spin == yearDec) {
	--curYear;
    }

    minical.updateView(curYear, curMonth);
    updateDateLabel();
  }

  private void updateDateLabel() {
    if (minical == null) {
	return;
    }

    // getDate clamps the day to the new month's length, so the title stays a valid date.
    title.setText(df.format(minical.getDate()));
    // The text width changes with the month name, so the parent panel is laid out again.
    title.getParent().doLayout();
    title.getParent().validate();
  }

}
