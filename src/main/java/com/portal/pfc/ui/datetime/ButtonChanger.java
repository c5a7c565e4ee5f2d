/*
 * Shows a title with the long form of the mini calendar's current date, a bevelled grid of toggle
 * buttons for the short month names, and a year cycler. Both the month buttons and the cycler
 * redraw the calendar through MiniCal.updateView, keeping the other half of the current year and
 * month, and then refresh the title. Until setMiniCalRef supplies a calendar, button and cycler
 * events are ignored. Once it does, this panel also listens to the calendar, so date changes made
 * there move the month selection and the title.
 */
package com.portal.pfc.ui.datetime;

import com.portal.pfc.ui.Cycler;
import com.portal.pfc.ui.CyclerEvent;
import com.portal.pfc.ui.CyclerListener;
import com.portal.pfc.util.DateUtility;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class ButtonChanger extends JPanel
   implements DateChanger, PropertyChangeListener {
    /**
     * Short month names for the default locale; the panel builds one button for every entry except
     * the last.
     */
    static final String[] MONTHS = (new DateFormatSymbols()).getShortMonths();
    private MiniCal minical;
    private int curDay;
    private Cycler yearChooser;
    private JLabel title;
    private JToggleButton selectedB;
    private JToggleButton[] buttons;
    private PropertyChangeSupport dateHandler;  
    private DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
    
    public ButtonChanger() {
	dateHandler= new PropertyChangeSupport(this);
		
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	title= new JLabel();
	title.setHorizontalAlignment(SwingConstants.CENTER);
	Box b1= Box.createHorizontalBox();
	b1.add(Box.createHorizontalGlue());
	b1.add(title);
	b1.add(Box.createHorizontalGlue());
	add(b1);
		
	JPanel mid= new JPanel();
	mid.setBorder(BorderFactory.createLoweredBevelBorder());
	mid.setLayout(new GridLayout(2,6));
	// Index i-1 of this array is the zero-based month number, which setMiniCalRef and
	// propertyChange use to pick the button to select.
	buttons= new JToggleButton[MONTHS.length-1];
	ButtonGroup group= new ButtonGroup();
	int len= MONTHS.length;
		    
	for (int i=1; i<len; i++) {
	    buttons[i-1]= new JToggleButton(MONTHS[i-1]);
	    buttons[i-1].setBorderPainted(false);
	    buttons[i-1].setFocusPainted(false);
	    buttons[i-1].setMargin(new Insets(1,1,1,1));
	    mid.add(buttons[i-1]);
	    group.add(buttons[i-1]);
	    // The name holds the one-based month so the shared listener can find it: the button for
	    // MONTHS[0] is named "1" and maps back to month 0.
	    buttons[i-1].setName(String.valueOf(i));
    
	    buttons[i-1].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
		    if (minical == null) return;
		    JToggleButton jb= (JToggleButton)e.getSource();
		    int month= Integer.parseInt(jb.getName()) - 1;
		    int year= DateUtility.getYear(minical.getDate());
		    minical.updateView(year, month);
		    updateDateLabel();
                }
	    });
	}
		    
	yearChooser= new Cycler();
	// INCREMENT and DECREMENT step the year by one and keep the month; any other event ID redraws
	// the same year and month.
	yearChooser.addCyclerListener(new CyclerListener() {
            public void valueChange(CyclerEvent e) {
	        if (minical == null) return;
		Date dd= minical.getDate();
		int month= DateUtility.getMonth(dd);
		int year= DateUtility.getYear(dd);
		int type= e.getID();
					
		if (type == CyclerEvent.INCREMENT) {
		   year++;
		}else if (type == CyclerEvent.DECREMENT) {
		   year--;
		}
		minical.updateView(year, month);
		updateDateLabel();
            }
	});
	    
	Box box= Box.createHorizontalBox();
	box.add(Box.createHorizontalStrut(5));
	box.add(mid);
	box.add(yearChooser);
	add(box);
    }
	
    public void setMiniCalRef(MiniCal mc) {
	minical= mc;
	Date d= minical.getSelectedDate();
	if (d == null) d= minical.getDate();
		
	// Uses the month of the selected date, or of the displayed date when nothing is selected, to
	// choose which button to mark.
	int month= DateUtility.getMonth(d);
	curDay= DateUtility.getDate(d);
	buttons[month].getModel().setSelected(true);
	// Registering here lets this panel follow calendar changes made elsewhere.
	minical.addPropertyChangeListener(this);
	updateDateLabel();
    }

    public void propertyChange(PropertyChangeEvent e) {
	String s= e.getPropertyName();
	if (s.equals("Date") || s.equals("SelectedDate")) {
	    Date dd= (Date)e.getNewValue();
	    updateDateLabel();
		    
	    int m= DateUtility.getMonth(dd);
	    buttons[m].getModel().setSelected(true);
	}
    }

    private void updateDateLabel() {
	if (minical == null) return;
	title.setText(df.format(minical.getDate()));
	// Lays the box out again so the centred label fits text of a new length.
	title.getParent().doLayout();
	title.getParent().validate();
    }
}
