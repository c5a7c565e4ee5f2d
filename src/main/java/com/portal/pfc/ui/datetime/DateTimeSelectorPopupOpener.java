/*
 * Opens the date and time popup of a DateTimeSelector when an action fires, building it the first
 * time and reusing it after that. On first use it creates the popup, the calendar and clock panels
 * and the date and time spinner changers, and registers the selector as a property listener.
 * Inside a modal dialog it also adds a window listener to the dialog and hides the popup whenever
 * the text field gains focus. Every call reloads the time spinners from the clock, shows the popup
 * off-screen to measure it, then shows it again at a position computed below the text field.
 */
package com.portal.pfc.ui.datetime;

import com.portal.pfc.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class DateTimeSelectorPopupOpener implements ActionListener {
  /**
   * The selector whose popup fields this opener creates and fills in; the same fields are read
   * again on every later call.
   */
  final DateTimeSelector selector;
  
  DateTimeSelectorPopupOpener(DateTimeSelector selector) {
    this.selector = selector;
  }
  
  public final void actionPerformed(ActionEvent e) {
    // An already visible popup is hidden first, so each action shows it again at a freshly
    // computed position.
    if(this.selector.mDateTimePopup != null)
      if(this.selector.mDateTimePopup.isVisible())
        this.selector.mDateTimePopup.setVisible(false);
    
    // Recorded before the popup is created, so that later in this call it still tells whether this
    // is the first open; the popup listener at the end is added only then.
    boolean firstOpen = (this.selector.mDateTimePopup == null);
    if(this.selector.mDateTimePopup == null) {
      this.selector.mDateTimePopup = new JPopupMenu();
      this.selector.mLeftPanel = new JPanel();
      this.selector.mRightPanel = new JPanel();
      
      this.selector.mDateTimePopup.setLightWeightPopupEnabled(true);
      this.selector.mDateTimePopup.setLayout(new BoxLayout(this.selector.mDateTimePopup, BoxLayout.X_AXIS));
      this.selector.mLeftPanel.setLayout(new BorderLayout());
      this.selector.mRightPanel.setLayout(new BorderLayout());
      this.selector.mMiniCal.addPropertyChangeListener(this.selector );
      this.selector.mAnalogClock.addPropertyChangeListener(this.selector );
      this.selector.mTimeChanger = new TimeSpinnerChanger();
      this.selector.mTimeChanger.setAnalogClockRef(this.selector.mAnalogClock);
      
      this.selector.mDateChanger = new SpinnerChangerAlt();
      this.selector.mDateChanger.setMiniCalRef(this.selector.mMiniCal);
      this.selector.mMiniCal.setChanger(this.selector.mDateChanger);
      
      this.selector.mLeftPanel.add(this.selector.mMiniCal, BorderLayout.CENTER);
      this.selector.mRightPanel.add(this.selector.mAnalogClock, BorderLayout.CENTER);
      
      // Without time-of-day support the spinner sits directly under the clock; otherwise it goes
      // into timePanel, below a checkbox.
      if(!this.selector.timeOfDayEnabled)
        this.selector.mRightPanel.add((Component)this.selector.mTimeChanger, BorderLayout.SOUTH);
      else {
        
        // The selector may already hold a timePanel, so one is created only when it is missing.
        if(this.selector.timePanel == null)
          this.selector.timePanel = new JPanel(new BorderLayout());
            
        this.selector.timeOfDayCheck = new JCheckBox(this.selector.messages.getString(
                            "DateTimeSelector.timeofday.label"), true);
            
        this.selector.timePanel.add(this.selector.timeOfDayCheck, BorderLayout.NORTH);
        this.selector.timePanel.add((Component)this.selector.mTimeChanger, BorderLayout.SOUTH);
        this.selector.mRightPanel.add(this.selector.timePanel, BorderLayout.SOUTH);
        this.selector.timeOfDayCheck.addItemListener(this.selector.new TimeOfDayListener());
        // The listener is attached before this call, so restoring a saved false state fires an
        // item event to it.
        this.selector.timeOfDayCheck.setSelected(this.selector.timeOfDaySelected);
      } 
      
      this.selector.mDateTimePopup.add(this.selector.mLeftPanel);
      this.selector.mDateTimePopup.add(new JSeparator(SwingConstants.VERTICAL));
      this.selector.mDateTimePopup.add(this.selector.mRightPanel);
      
      // The dialog gets a DateTimeSelectorPopupCloser built from this opener.
      if(this.selector.ancestorIsModalDialog(this.selector)) {
        Dialog parentDialog = this.selector.getDialogAncestor(this.selector);
                
        parentDialog.addWindowListener(new DateTimeSelectorPopupCloser(this));
        this.selector.mDatetimeTF.addFocusListener(new FocusListener() {
          public final void focusGained(FocusEvent fe2) {
            selector.mDateTimePopup.setVisible(false);
          }
                    
          public final void focusLost(FocusEvent fe2) {}
        });
      }
    } 
    // The spinners are reloaded on every open, so they show the clock's current time rather than
    // earlier edits.
    this.selector.mTimeChanger.setHoursVal(this.selector.mAnalogClock.getHour());
    this.selector.mTimeChanger.setMinutesVal(this.selector.mAnalogClock.getMinutes());
    this.selector.mTimeChanger.setSecondsVal(this.selector.mAnalogClock.getSeconds());
    
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    
    // Show the popup off-screen first so that it gets laid out and sized
    try {
      // A position past the screen's bottom-right corner lets Swing lay out and size the popup
      // without it being seen; if that throws, origin 0,0 is used instead.
      this.selector.mDateTimePopup.show(this.selector.mDatetimeTF, d.width + 10, d.height + 10);
    } catch(Exception e1) {
      this.selector.mDateTimePopup.show(this.selector.mDatetimeTF, 0, 0);
    } 
    
    this.selector.hidePopup();
    
    // The size is valid only after that first show. A text field 20 pixels high asks for the popup
    // at 0,20 relative to the field, just below it.
    d = this.selector.mDateTimePopup.getSize();
    
    Point position = SwingHelper.computePopupBounds(0, this.selector.mDatetimeTF.getBounds().height, d.width, d.height, 
                                  this.selector.mDatetimeTF);
    
    this.selector.mMiniCal.prepForDisplay();
    
    // In a modal dialog, focus ends on the mini calendar; otherwise it goes to the date changer.
    if(this.selector.ancestorIsModalDialog(this.selector)) {
      this.selector.mDateTimePopup.setLocation(position.x, position.y);
      this.selector.mDateTimePopup.requestFocus();
      this.selector.mDateTimePopup.show(this.selector.mDatetimeTF, position.x, position.y);
      this.selector.mDateTimePopup.requestFocus();
      this.selector.mMiniCal.requestFocus();
    } else {
      this.selector.mDateTimePopup.show(this.selector.mDatetimeTF, position.x, position.y);
      ((JComponent)this.selector.mDateChanger).requestFocus();
    } 
    
    // The firstOpen guard adds this listener only once.
    if(firstOpen)
    this.selector.mDateTimePopup.addPopupMenuListener(new PopupMenuListener() {
      public final void popupMenuCanceled(PopupMenuEvent e1) {}
          
      public final void popupMenuWillBecomeInvisible(PopupMenuEvent e1) {
        // When the popup is about to hide, applyTypedTime runs only if the spinner reports typed
        // data.
        if(((TimeSpinnerChanger)selector.mTimeChanger).updateTypedData())
          selector.applyTypedTime();
      }
          
      public final void popupMenuWillBecomeVisible(PopupMenuEvent e1) {}
    });
  }
}
