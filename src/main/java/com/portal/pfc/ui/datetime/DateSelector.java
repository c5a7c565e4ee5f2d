/*
 * Combines a text field holding a formatted date with a button that opens a MiniCal in a popup,
 * and keeps the typed text, the calendar and the parsed date mDate in step. Text is checked by
 * isValidData, which parses with a non-lenient DateFormat; an empty field, or one showing the
 * pattern itself, counts as no date. Enter or focus loss pushes a valid typed date into the
 * calendar, and a SelectedDate change from the calendar rewrites the text. Those paths report to
 * the ChangeListeners added through addChangeListener. The popup and its changer are created on
 * the first button click, with SpinnerChanger as the default changer.
 */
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
import java.awt.LayoutManager;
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
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DateSelector extends JComponent implements PropertyChangeListener { 
    protected JTextField dateTF;
    protected JButton popupInvoker;
    protected JPopupMenu calPopup;
    protected MiniCal minical;
    /**
     * When true and text has been typed, isValidData adjusts parsed years before 1970.
     */
    protected boolean normalizeYear= true;
    
    private DateFormat df;
    /**
     * Mirrors the last string written by fillDateField.
     */
    private String lastValidDate;
    private String pattern;
    /**
     * Set by keystrokes; while it is false, isValidData takes mDate from the calendar's selection
     * instead of the parsed text.
     */
    private boolean shouldValidateTF;
    private boolean showDate;
    private boolean showPatternTip; 
    /**
     * Set when a character is typed and cleared once notifyDataChanged or a calendar selection has
     * reported the change, so focus loss without typing fires no event.
     */
    private boolean textChanged;
    /**
     * Last date accepted by isValidData; null when the field is empty or shows the pattern.
     */
    private Date mDate;
    /**
     * ChangeListeners, copied under this object's lock in fireChangeEvent.
     */
    private Vector mListeners;
    private boolean mEditable= true;

    private ResourceBundle res=
       ResourceBundle.getBundle("com.portal.pfc.ui.UIResources");
    private String errMsg=
       res.getString("tableCellEditor.dateFormatError.message");
    
    private DateChanger changer= null;

    public DateSelector() {
    	this(true);
    }
    
    public DateSelector(boolean showDate) {
	   try{
	      mListeners= new Vector(); // Change Events
	      this.showDate= showDate;
	      mDate = null;
	      df= DateFormat.getDateInstance();
	      // Non-lenient parsing rejects out-of-range fields such as day 32 instead of rolling them
	      // into the next month.
	      df.setLenient(false);	
	      shouldValidateTF= false;
	      textChanged= false;
	      showPatternTip= true;
			
	      GridBagLayout gridbag= new GridBagLayout();
	      GridBagConstraints con= new GridBagConstraints();
	      // Calls super because this class's own setLayout ignores every call.
	      super.setLayout(gridbag);		
			
	      ResourceBundle bdl=
	         ResourceBundle.getBundle("com.portal.pfc.ui.datetime.DateTimeResources");
			
	      dateTF= new JTextField(Integer.parseInt(bdl.getString("dateSelector.default.size")));
	      try {
		 // If the icon cannot be built, the button falls back to a text label.
		 popupInvoker= new JButton(new ImageIcon(getImage("images/calicon.gif")));
	      } catch (Exception e) {
	      	 popupInvoker= new JButton("C");
	      }
		
	      popupInvoker.setMargin(new Insets(0,0,0,0));
	      popupInvoker.setBorderPainted(false);
	      popupInvoker.setFocusPainted(false);
	
	      con.fill= GridBagConstraints.HORIZONTAL;
	      con.weightx= 1.0D;
	      gridbag.setConstraints(dateTF, con);
	      add(dateTF);
		
	      con.fill= GridBagConstraints.NONE;
	      con.weightx= 0.0D;
	      con.gridwidth= GridBagConstraints.REMAINDER;
	      gridbag.setConstraints(popupInvoker, con);
	      add(popupInvoker);

	      calPopup= null; 

	      minical= new MiniCal();
	      lastValidDate= "";		
		
	      // Any typed character marks the text as changed and due for full validation; Delete is
	      // also caught on key press so that deletions force validation too.
	      dateTF.addKeyListener(new KeyAdapter() {
	         public void keyTyped(KeyEvent e) {
		    shouldValidateTF= true;
		    textChanged= true;
		 }
		  
	      public void keyPressed(KeyEvent e) {
	      	 if (e.getKeyCode() == KeyEvent.VK_DELETE)
		 	    shouldValidateTF= true;
	      }
	      });
		
	      // Enter commits the text in the same way as focus loss.
	      dateTF.addActionListener(new ActionListener() {
	         public void actionPerformed(ActionEvent e) {
                    notifyDataChanged();
		 }
	      });
		
	      dateTF.addFocusListener(new FocusListener() {
	         public void focusGained(FocusEvent fe) {
                    // Moving focus into the field closes the calendar popup.
                    if (calPopup != null)
		       calPopup.setVisible(false);
		 }
				    
	      public void focusLost(FocusEvent fe) {
                 notifyDataChanged();
	      }
	      });
			
	      popupInvoker.addActionListener(new ActionListener() {
	         public void actionPerformed(ActionEvent ae) {
		    // A click while the popup is open hides it, and the steps below then show it again in
		    // position.
		    if (calPopup != null && calPopup.isVisible())
		       calPopup.setVisible(false);
	
		    // The popup, the listener registration and the changer are set up once, and later
		    // clicks reuse them.
		    if (calPopup == null) {
		       calPopup= new JPopupMenu();
		       calPopup.setLightWeightPopupEnabled(true);		
		       calPopup.setLayout(new BorderLayout());
		       minical.addPropertyChangeListener(DateSelector.this);
		       if (changer == null) changer= new SpinnerChanger();
		       changer.setMiniCalRef(minical);
		       minical.setChanger(changer);
		       calPopup.add(minical, BorderLayout.CENTER);
					
		       // Inside a modal dialog, the popup is hidden when the dialog starts closing.
		       if (ancestorIsModalDialog(DateSelector.this)) {
			  Dialog dlg= getDialogAncestor(DateSelector.this);
			  dlg.addWindowListener(new WindowAdapter() {
			     public void windowClosing(WindowEvent fe) {
				calPopup.setVisible(false);
			     }
                          });
		       }
		   }
	
		   // Show off-screen first so the popup gets its real size
		   Dimension screenSize= Toolkit.getDefaultToolkit().getScreenSize();
		   try {
		      calPopup.show(dateTF, screenSize.width + 10, screenSize.height + 10);
		   } catch (Exception e) {
		      // If showing at the off-screen point fails, the popup is shown at the field's origin
		      // instead, still only to get its size.
		      calPopup.show(dateTF, 0, 0);
		   }
					
		   // Hidden again at once; only the measured size is used from that first show.
		   hidePopup();
		
		   Dimension popupSize= calPopup.getSize();		   
		   // Asks SwingHelper for a spot starting just below the field, with y equal to the
		   // field's height, fitted to the popup's measured size.
		   Point popupLocation= SwingHelper.computePopupBounds(0,
		      dateTF.getBounds().height, popupSize.width, popupSize.height,
			 dateTF);
		
		   minical.prepForDisplay();
		   // In a modal dialog the location is also set directly, and focus is requested both
		   // before and after showing.
		   if (ancestorIsModalDialog(DateSelector.this)) {
		      calPopup.setLocation(popupLocation.x, popupLocation.y);
		      calPopup.requestFocus();
		      calPopup.show(dateTF, popupLocation.x, popupLocation.y);
		      calPopup.requestFocus();
		   }else {
		      calPopup.show(dateTF, popupLocation.x, popupLocation.y);
		   }
	       }
	      });
			
	      // The default pattern from the resource bundle is applied before any text is written
	      // into the field.
	      setPattern(bdl.getString("dateSelector.default.pattern"));
			
	      // With showDate the field starts with the calendar's date; otherwise it shows the
	      // pattern as a placeholder, which isValidData treats as no date.
	      if (showDate){
		 fillDateField(df.format(minical.getDate()));
	      }else {
		 fillDateField(getPattern());
		 setShowPatternTip(true);
	      }
	   }catch (Exception excp) {
	       excp.printStackTrace();
	   }

    }

    public void hidePopup() {
       if (calPopup != null) calPopup.setVisible(false);
    }

    public void requestFocus() {
       dateTF.requestFocus();
    }

    /**
     * Ignored so that the GridBag layout set in the constructor stays in place.
     */
    public void setLayout(LayoutManager lm) {}

    /**
     * This component's background is the text field's background.
     */
    public Color getBackground() {
       return dateTF.getBackground();
    }

    public void setBackground(Color bg) {
       dateTF.setBackground(bg);
    }

    /**
     * Event is fired when the date changes.
     */
    public void addChangeListener(ChangeListener l) {
       mListeners.addElement(l);
    }

    public void removeChangeListener(ChangeListener l) {
       mListeners.removeElement(l);
    }

    public void paintComponent(Graphics g) {
       // Each repaint copies the button's background onto the text field.
       setBackground(popupInvoker.getBackground());
       super.paintComponent(g);
    }

    /**
     * Shows a tool tip displaying pattern.
     * @param b True to show pattern. False otherwise.
     */
    public void setShowPatternTip(boolean b) {
       showPatternTip= b;
       if (showPatternTip) {
          dateTF.setToolTipText(getPattern());
	  setToolTipText(getPattern());
       }else {
          dateTF.setToolTipText("");
	  setToolTipText("");
       }
    }
    
    /**
     * Sets the editablity of the DateSelector. Default value for newly constructed
     * object is true.
     * @param editable set to true or false.
     * @see #setTextEditable(boolean)
     */
    public void setEditable(boolean editable){
        mEditable = editable;
	if (dateTF != null) dateTF.setEditable(editable); 
	if (popupInvoker != null) popupInvoker.setEnabled(editable);
    }
    
    /**
     * Sets the editablity of the date selector's TextField.
     * @param b editablity state.
     * @see #setEditable(boolean)
     */
    public void setTextEditable(boolean b) {
        // Unlike setEditable, this leaves the button and isEditable unchanged, so the calendar can
        // still set the date.
        dateTF.setEditable(b);
    }
    
    /**
     * Returns the editability of this DateSelector object.
     @see #setEditable(boolean)
     */
    public boolean isEditable(){
        return mEditable;
    }

    public boolean getShowPatternTip() {
        return showPatternTip;
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * Sets the pattern for the date, using SimpleDateFormat pattern syntax.
     * An invalid pattern leaves the previous pattern in place.
     * Using other patterns than plain date patterns might cause this component
     * to behave unexpectedly.
     */
    public void setPattern(String p) {
        // Null or empty patterns are ignored.
        if(p== null || p.length() == 0) return;
	       
	try{
	    if (df instanceof SimpleDateFormat) {
	       SimpleDateFormat sdf= (SimpleDateFormat)df;
	       // applyPattern throws IllegalArgumentException for a bad pattern, which the catch below
	       // handles by restoring the previous pattern.
	       sdf.applyPattern(p);
	    }
	
            Date d = null;
	    try{
	       // The current text is parsed with the new pattern; if that fails, the calendar's date
	       // is formatted instead.
	       d= getDate();
	    } catch (IllegalArgumentException ex1) {
		d = minical.getDate();
	    }
	    String txt= "";
	    if (d == null) {
	    	    txt= df.format(minical.getDate());
	    }else {
	    	    txt= df.format(d);
	    }
	    
	    String ss= dateTF.getText();
	    // An empty field stays empty when showDate is set; without showDate it gets the new
	    // pattern as its placeholder.
	    if (ss== null || ss.length() == 0) {
	       if (!showDate) fillDateField(p);
	    }else {
		    // getPattern still returns the old pattern here, so a field showing the old
		    // placeholder gets the new placeholder rather than a formatted date.
		    if (ss.equals(getPattern())) {
	    	fillDateField(p);
	    }else {
		    fillDateField(txt);
	    }
	    }
	       
	    // Stored only after the field text is settled, because the steps above compare against the
	    // old pattern.
	    pattern= p; 
	    if (getShowPatternTip()) setShowPatternTip(true);
	} catch (IllegalArgumentException ex) {
	    if (df instanceof SimpleDateFormat) {
	        SimpleDateFormat sdf= (SimpleDateFormat)df;
	        sdf.applyPattern(pattern);
	    }
	}
    }     
    
    public String getText() {
        return dateTF.getText();
    }    
    
    /**
     * Gets the date value from the date selector.
     * @exception java.lang.IllegalArgumentException if it is currently unable to
     * convert the text property into a date format.
     * @return the date value.
     */
    public Date getDate() throws java.lang.IllegalArgumentException{
        // A valid but empty field returns null rather than throwing.
        if (isValidData()) {
	   return mDate;
	} else {
	   throw new IllegalArgumentException(errMsg);
	}
    }

    public void setDate(Date d) {
       // Null clears the field and still fires a change event.
       if (d == null){
          fillDateField("");
	  fireChangeEvent();
       }else {
          // The calendar gets a changer and is prepared before the date is pushed in, as in
          // notifyDataChanged.
          if (changer == null) changer= new SpinnerChanger();
	  minical.setChanger(changer);
	  minical.prepForDisplay();
	  // Setting both the selected and the displayed date makes the calendar open on d.
	  minical.setSelectedDate(d);
          minical.setDate(d);
          fillDateField(df.format(d));
          fireChangeEvent();
       }
    }

    /**
     * Sets the foreground color used to highlight todays date.
     * @param c color assigned to foreground.
     * @see #getTodayColor()
     */
    public void setTodayColor(Color c) {
       minical.setTodayColor(c);
    }

    /**
     * Gets the foreground color of todays date.
     * @return color of today's date.
     * @see #setTodayColor(Color c)
     */
    public Color getTodayColor() {
       return minical.getTodayColor();
    }

    /**
     * Sets the foreground color of the selected date.
     * @param c color assigned to foreground.
     * @see #getSelectedDateColor()
     */
    public void setSelectedDateColor(Color c) {
       minical.setSelectedDateColor(c);
    }

    /**
     * Gets the foreground color of selected date.
     * @return color of selected date.
     * @see #setSelectedDateColor(Color c)
     */
    public Color getSelectedDateColor() {
       return minical.getSelectedDateColor();
    }

    /**
     * Enables/disables the DateSelector component.
     * @param b true to enable, false to disable.
     */
    public void setEnabled(boolean b) {
       super.setEnabled(b);
       dateTF.setEnabled(b);
       popupInvoker.setEnabled(b);
    }

    public void propertyChange(PropertyChangeEvent e) {
       String s= e.getPropertyName();
       if (s.equals("SelectedDate")) {
          textChanged= false;
          // clearSelectedPath ends the menu selection as well as hiding the popup.
          if (calPopup.isVisible()) {
             MenuSelectionManager.defaultManager().clearSelectedPath();
             calPopup.setVisible(false);
	  }
	  Date d= minical.getSelectedDate();
	  // Compares references, so the text is rewritten unless the calendar returned the very Date
	  // object already held in mDate.
	  if (d != mDate) {
	     if (d == null){
	        fillDateField("");
	     }else {
	        fillDateField(df.format(d));
	     }
	  }

	  // Fires even when the text was not rewritten.
	  fireChangeEvent();
       }
    }
    
    private void notifyDataChanged() {
       // Only a parsed, non-null date is pushed into the calendar; an empty or invalid field
       // leaves the calendar as it is.
       if (isValidData() && mDate != null) {
          if (changer == null) changer= new SpinnerChanger();
	  minical.setChanger(changer);
	  minical.prepForDisplay();
          minical.setSelectedDate(mDate);
	  minical.setDate(mDate);
       }
        
       // Events fire only when text was typed since the last report, so tabbing through the field
       // without typing stays silent.
       if (textChanged) {
       	  textChanged= false;
	  fireChangeEvent();
       }
    }
	
    private boolean isValidData() {
    	String dateTxt= dateTF.getText();
        // Empty text or the pattern placeholder is valid and means no date.
        if (dateTxt == null || dateTxt.length() == 0 ||
	 dateTxt.equals(getPattern())) {
	    mDate = null;
	    return true;
        }

	try {
	   Date d = df.parse(dateTxt);
	   // The parsed date must format back to the same text, ignoring case; text with extra
	   // characters after a date that parse accepted fails this check.
	   if (!df.format(d).equalsIgnoreCase(dateTxt)) 
		    return false;
	    
	   Date unix32_max_date= new Date(2147365800000L);
	   Date unix32_min_date= new Date(-2147234000000L);
	   // Dates outside these two fixed bounds are rejected.
	   if (d.before(unix32_min_date) || d.after(unix32_max_date)) 
	   	return false;
		
	   // With no keystrokes since the last check, the text came from the calendar, so its
	   // selection is taken as the date.
	   if (!shouldValidateTF) {
	       mDate = minical.getSelectedDate();
	       return true;
	   }
	   
	   Calendar tempCal= Calendar.getInstance();
	   tempCal.setTime(d);
		   
	   int year= tempCal.get(Calendar.YEAR);		
	   
	   // Year adjustment runs only for years before 1970 and only when normalizeYear is set; the
	   // adjusted date is written back to the field and the calendar.
	   if (year < 1970 && normalizeYear) {
	      if (year < 70) {
		 tempCal.set(Calendar.YEAR, 100 + year);
	      } else {
	         Date lastDate= new Date();
		 lastValidDate= dateTF.getText();
		 lastDate= df.parse(lastValidDate);
		 Calendar tempDate= Calendar.getInstance();
		 tempDate.setTime(lastDate);
		 int y= tempDate.get(Calendar.YEAR);

		 if (y >= 2000) tempCal.set(Calendar.YEAR, 100 + year);
	      }
		
	      fillDateField(df.format(tempCal.getTime()));
	      minical.setSelectedDate(tempCal.getTime());
	      minical.setDate(tempCal.getTime());
	   }
	   // Reached only when validation was requested, with the parsed date or its adjusted year.
	   mDate = tempCal.getTime();

	   // The calendar's selection follows the typed date.
	   if (!mDate.equals(minical.getSelectedDate()))
	      minical.setSelectedDate(mDate);
	} catch (ParseException pe) {
	   return false;
	}
			
	// Cleared only on success, so invalid text is fully checked again next time.
	shouldValidateTF= false;
        return true;
    }
			
    private void fillDateField(String s) {
       dateTF.setText(s);
       // lastValidDate is updated on every write, including placeholders and empty text.
       lastValidDate= s;
    }

    private void fireChangeEvent() {
       ChangeEvent e= new ChangeEvent(this);
       Vector targets;
       synchronized (this) {
          if (mListeners == null) return;
          // A copy is taken under the lock so listeners can add or remove themselves during
          // dispatch without upsetting this loop.
          targets= (Vector)mListeners.clone();
       }
       
       int len= targets.size();
       for (int i= 0; i < len; i++) {
          ChangeListener target= (ChangeListener)targets.elementAt(i);
	  target.stateChanged(e);
       }
    }

    private Image getImage(String name) {
        Image img= null;
	try {			
	    URL url= DateSelector.class.getResource(name);
	    // The resource URL's content is used as an ImageProducer, and MediaTracker blocks until
	    // the image has loaded.
	    img= Toolkit.getDefaultToolkit().createImage((ImageProducer)url.getContent());
	    MediaTracker tracker= new MediaTracker(this);
	    tracker.addImage(img, 0);
	    tracker.waitForAll();
	    return img;
	} catch (InterruptedException ie) {} catch (Exception ex) {
	    ex.printStackTrace();
	}
		
	return img;
    }
    
    private boolean ancestorIsModalDialog(Component i) {
      	Container parent= null;
	if (i != null) {
	   parent= i.getParent();
	   // Walks up the parents; non-modal dialogs are passed over and the search continues to outer
	   // containers.
	   while (parent != null) {
             if (parent instanceof Dialog) {
	        if (((Dialog)parent).isModal()) return true;
	     }
	     parent= parent.getParent();
           }
	}

	return false;
    }
    
    /**
     * Returns the same ancestor that ancestorIsModalDialog looks for, or null when there is none.
     */
    private Dialog getDialogAncestor(Component i) {
      	Container parent= null;
	if (i != null) {
	   parent= i.getParent();
	   while (parent != null) {              
	      if (parent instanceof Dialog) {
	         if (((Dialog)parent).isModal()) return(Dialog)parent;
	      }
	      parent= parent.getParent(); 
           }
	}

	return null;
    }
}
