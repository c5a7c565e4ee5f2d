package com.portal.pfc.ui.datetime;

import com.portal.pfc.ui.DirectionButton;
import com.portal.pfc.ui.IntegerTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

/* <p>Title: TimeSpinnerChanger </p>
*
* <p>Description: This is the TimeSpinnerChanger. This Class
* extends JPanel and implements TimeChanger.</p>
*/

public
class TimeSpinnerChanger extends    JPanel
                         implements TimeChanger,ActionListener,FocusListener
{
 public  JAnalogClock     mAnalogClock        = null;
 private DirectionButton  mHourDec            = null;
 private DirectionButton  mHourInc            = null;
 private DirectionButton  mMinuteDec          = null;
 private DirectionButton  mMinuteInc          = null;
 private DirectionButton  mSecondDec          = null;
 private DirectionButton  mSecondInc          = null;
 private JLabel           mHourLB             = null;
 private JLabel           mMinutesLB          = null;
 private JLabel           mSecondsLB          = null;
 private IntegerTextField mHourTF             = null;
 private IntegerTextField mMinutesTF          = null;
 private IntegerTextField mSecondsTF          = null;
 private Box              mHoursBox           = null;
 private Box              mMinutesBox         = null;
 private Box              mSecondsBox         = null;
 private String           mPrevHourVal        = null;
 private String           mPrevMinutesVal     = null;
 private String           mPrevSecondsVal     = null;

 //ResourceBundle
 private ResourceBundle mbdl = null;

 public TimeSpinnerChanger()
 {
   setLayout(new BorderLayout());
   mbdl = ResourceBundle.getBundle("com.portal.pfc.ui.datetime.DateTimeResources");
   //Create the Components
   mHourInc         = new DirectionButton(DirectionButton.Direction.UP);
   mHourDec         = new DirectionButton(DirectionButton.Direction.DOWN);
   mMinuteInc       = new DirectionButton(DirectionButton.Direction.UP);
   mMinuteDec       = new DirectionButton(DirectionButton.Direction.DOWN);
   mSecondInc       = new DirectionButton(DirectionButton.Direction.UP);
   mSecondDec       = new DirectionButton(DirectionButton.Direction.DOWN);
   mHourTF          = new IntegerTextField(2);
   mHourTF.setNumDigitsAllowed(2);

   mMinutesTF       = new IntegerTextField(2);
   mMinutesTF.setNumDigitsAllowed(2);
   mSecondsTF       = new IntegerTextField(2);
   mSecondsTF.setNumDigitsAllowed(2);

   //Set Intervals and add ActionListeners.
   mHourInc.setInterval(100);
   mHourDec.setInterval(100);
   mMinuteInc.setInterval(100);
   mMinuteDec.setInterval(100);
   mSecondInc.setInterval(100);
   mSecondDec.setInterval(100);
   mHourInc.addActionListener(this);
   mHourDec.addActionListener(this);
   mMinuteInc.addActionListener(this);
   mMinuteDec.addActionListener(this);
   mSecondInc.addActionListener(this);
   mSecondDec.addActionListener(this);

   //Set up FocusHandling
   mHourTF.setNextFocusableComponent(mMinutesTF);
   mMinutesTF.setNextFocusableComponent(mSecondsTF);
   mSecondsTF.setNextFocusableComponent(mHourTF);

   //Initial values of the text fields
   mPrevHourVal = new String("0");
   mPrevMinutesVal = new String("0");
   mPrevSecondsVal = new String("0");
   mHourTF.setText(mPrevHourVal);
   mMinutesTF.setText(mPrevMinutesVal);
   mSecondsTF.setText(mPrevSecondsVal);

   //Add FocusListeners.
   mHourTF.addFocusListener(this);
   mMinutesTF.addFocusListener(this);
   mSecondsTF.addFocusListener(this);

   //ActionListeners, for Enter key.
   mHourTF.addActionListener(this);
   mMinutesTF.addActionListener(this);
   mSecondsTF.addActionListener(this);

   mHourLB    = new JLabel(mbdl.getString("TimeSpinnerChanger.hours.text"),JLabel.CENTER);
   mMinutesLB = new JLabel(mbdl.getString("TimeSpinnerChanger.minutes.text"),JLabel.CENTER);
   mSecondsLB = new JLabel(mbdl.getString("TimeSpinnerChanger.seconds.text"),JLabel.CENTER);
   // The height comes from the seconds label; the width becomes the widest of the three labels
   // plus 4, e.g. widths 30, 40 and 50 give 54, so all three columns line up.
   Dimension lblSizePref = new Dimension(mSecondsLB.getPreferredSize());
   int lblsize1 = Math.max((int)(mHourLB.getPreferredSize().getWidth()),
                           (int)(mMinutesLB.getPreferredSize().getWidth()));
   int lblsize2 = Math.max((int)(mMinutesLB.getPreferredSize().getWidth()),
                           (int)(mSecondsLB.getPreferredSize().getWidth()));
   lblSizePref.width = Math.max(lblsize1,lblsize2); 
   lblSizePref.width += 4; 
   mHoursBox   = createKeyinBox(mHourLB,lblSizePref,mHourTF,mHourInc,mHourDec);
   mMinutesBox = createKeyinBox(mMinutesLB,lblSizePref,mMinutesTF,mMinuteInc,mMinuteDec);
   mSecondsBox = createKeyinBox(mSecondsLB,lblSizePref,mSecondsTF,mSecondInc,mSecondDec);

   JPanel cent = new JPanel();
   cent.setLayout(new BoxLayout(cent,BoxLayout.X_AXIS));
   cent.setBorder(new EtchedBorder());

   cent.add(mHoursBox);
   cent.add(new JSeparator(SwingConstants.VERTICAL));
   cent.add(mMinutesBox);
   cent.add(new JSeparator(SwingConstants.VERTICAL));
   cent.add(mSecondsBox);

   add(cent,BorderLayout.CENTER);

   //Put the Focus on the hourTField.
   mHourTF.requestFocus();
 }

 /*************************************************************
  @method: setControlsEnabled(boolean)
  @input:  boolean
  @output: void
  @Desc:   This method enables or disables the controls based
           on the boolean value. If enabled it re-gets the
           lookAndFeel colors of the text fields.
 */
 public void setControlsEnabled(boolean enabled)
 {
   super.setEnabled(enabled);
   mHourDec.setEnabled(enabled);
   mHourInc.setEnabled(enabled);
   mMinuteDec.setEnabled(enabled);
   mMinuteInc.setEnabled(enabled);
   mSecondDec.setEnabled(enabled);
   mSecondInc.setEnabled(enabled);
   // Fields become read-only rather than disabled, so the colors below control how they look.
   mHourTF.setEditable(enabled);
   mMinutesTF.setEditable(enabled);
   mSecondsTF.setEditable(enabled);
   if (enabled)
   {
     //Get the textfield Colors only.
     mHourTF.setBackground(UIManager.getColor("TextField.background"));
     mHourTF.setForeground(UIManager.getColor("TextField.foreground"));
     mMinutesTF.setBackground(UIManager.getColor("TextField.background"));
     mMinutesTF.setForeground(UIManager.getColor("TextField.foreground"));
     mSecondsTF.setBackground(UIManager.getColor("TextField.background"));
     mSecondsTF.setForeground(UIManager.getColor("TextField.foreground"));
   }
   else
   {
     //If not enabled set the colors to be the background 
     //color of the analog clock.
     mHourTF.setForeground(mAnalogClock.getBackgroundColor());
     mHourTF.setBackground(mAnalogClock.getBackgroundColor());
     mMinutesTF.setForeground(mAnalogClock.getBackgroundColor());
     mMinutesTF.setBackground(mAnalogClock.getBackgroundColor());
     mSecondsTF.setForeground(mAnalogClock.getBackgroundColor());
     mSecondsTF.setBackground(mAnalogClock.getBackgroundColor());
   }
 }

 /*************************************************************
  @method: focusGained(FocusEvent)
  @input:  FocusEvent
  @output: void
  @Desc:   This method is implemented from FocusListener. It is
           used to make the corresponding Time textfield select
   all the text so the user can instantly change it.
 */
 public
 void focusGained(FocusEvent e)
 {
   //Select the Text
   Object obj = e.getSource();
   doSelectAll(obj);
 }

 /*************************************************************
  @method: focusLost(FocusEvent)
  @input:  FocusEvent
  @output: void
  @Desc:   This method is implemented from FocusListener. It is
           used to implement checking of the contents of the
           timeTextField. It will not allow any input outside of
    the correct input. If anything outside of the correct
    input is entered, it will default to the previous value.
 */
 public
 void focusLost(FocusEvent e)
 {

   //Update the TextBoxes
   Object obj = e.getSource();
   updateTextBoxes(obj);
 }

 /*************************************************************
  @method:actionPerformed(ActionEvent)
  @input: ActionEvent
  @output void
  @does: This method will update the JAnalogClock and the
   corresponding text fields. This method is implemented
   from ActionListener.
 */
 public
 void actionPerformed(ActionEvent e)
 {
   Object obj = e.getSource();
   // Only one of these two calls acts for a given source: spinnerActionPerformer ignores text
   // fields and updateTextBoxes ignores the arrow buttons, so Enter in a field validates it and a
   // button click spins.
   spinnerActionPerformer(obj);
   updateTextBoxes(obj);
 }

 /*************************************************************
  @method: setHoursVal(String)
  @input:  String
  @output: void
  @Desc:   This method is a public method that sets the
           Hours textfield value and updates the Hour on
           the Analog Clock. It is assumed that the value passed
           in will be in a range of 0 to 23 to be considered
           a legal time value.
 */
 public void setHoursVal(String val)
 {
   // Blank input is ignored, leaving both the field and the clock unchanged.
   val = val.trim();
   if (val.length() < 1) return;
   int nval = 0;
   // The text is set before the clock check, so the field still updates when no clock is attached.
   mHourTF.setText(val);
   nval = (new Integer(val)).intValue();
   // Without a clock only the text field changes.
   if (mAnalogClock == null) return;
   mAnalogClock.setHour(nval);
 }

 /*************************************************************
  @method: setMinutesVal(String)
  @input:  String
  @output: void
  @Desc:   This method is a public method that sets the
     Minutes Textfield text and the corresponding
     Analog Clock value. Assumed value passed in is
     in a range of 0 to 59.
 */
 public void setMinutesVal(String val)
 {
   val = val.trim();
   // Blank input is ignored, leaving both the field and the clock unchanged.
   if (val.length() < 1) return;
   int nval = 0;
   mMinutesTF.setText(val);
   nval = (new Integer(val)).intValue();
   if (mAnalogClock == null) return;
   mAnalogClock.setMinutes(nval);
 }

 /*************************************************************
  @method: setSecondsVal(String)
  @input:  String
  @output: void
  @Desc:   This method is a public method that sets the
           Seconds textfield value and updates the seconds
     value of the Analog Clock. It is assumed that
     the value passed in will be in a range of 0 to
     59 to be considered a legal value.
 */
 public void setSecondsVal(String val)
 {
   val = val.trim();
   // Blank input is ignored, leaving both the field and the clock unchanged.
   if (val.length() < 1) return;
   int nval = 0;
   mSecondsTF.setText(val);
   nval = (new Integer(val)).intValue();
   if (mAnalogClock == null) return;
   mAnalogClock.setSeconds(nval);
 }

 /*************************************************************
  @method: setAnalogClockRef(JAnalogClock)
  @input:  JAnalogClock
  @output: void
  @Desc:   This method sets the reference to the Analog Clock
           and listens for its time property changes.
 */
 public void setAnalogClockRef(JAnalogClock analogClock)
 {
   // The argument must be non-null; it is dereferenced on the next line.
   mAnalogClock = analogClock;
   mAnalogClock.addPropertyChangeListener( new PropertyChangeListener() {
       public void propertyChange(PropertyChangeEvent e)
       {
         String s = e.getPropertyName();
         if (s.equals("hour") || s.equals("minutes") || s.equals("seconds"))
         {
           Integer temp = (Integer)e.getNewValue();
         }
       }
   });
 }

 /*************************************************************
  @method: createKeyinBox(JLabel,Dimension,JTextField,DirectionButton,DirectionButton)
  @input:  JLabel, Dimension, JTextField, DirectionButton, DirectionButton
  @output: Box
  @Desc:   This method will create the keyin box. This method
           is a helper method used by the constructor to make
     the groupings for each respective component.
 */
 private Box createKeyinBox(JLabel      topLabel,
                            Dimension   topLabelSize,
                            JTextField  keyin,
                            DirectionButton upArrow,
                            DirectionButton downArrow)
 {
   Box mainBox     = Box.createVerticalBox();
   Box labelBox    = Box.createHorizontalBox();
   Box spinBox     = Box.createVerticalBox();
   Box textBox     = Box.createVerticalBox();
   Box controlsBox = Box.createHorizontalBox();

   // Every label gets the same preferred size so the three boxes have equal label widths.
   topLabel.setPreferredSize(topLabelSize);
   labelBox.add(topLabel);
   labelBox.add(Box.createGlue());

   spinBox.add(Box.createGlue());
   //No margin around spinner arrows
   upArrow.setMargin(new Insets(0,0,0,0));
   spinBox.add(upArrow);
   downArrow.setMargin(new Insets(0,0,0,0));
   spinBox.add(downArrow);
   spinBox.add(Box.createGlue());

   // Vertical glue above and below centers the field against the taller arrow stack.
   textBox.add(Box.createVerticalGlue());
   keyin.setMargin(new Insets(0,0,0,0));
   textBox.add(keyin);
   textBox.add(Box.createVerticalGlue());

   controlsBox.add(Box.createGlue());
   controlsBox.add(textBox);
   // A fixed 3-pixel gap separates the field from its arrows.
   controlsBox.add(Box.createHorizontalStrut(3));
   controlsBox.add(spinBox);
   controlsBox.add(Box.createGlue());

   mainBox.add(labelBox);
   mainBox.add(controlsBox);
   return mainBox;
 }

 /*************************************************************
  @method: updateTypedData()
  @input:  none
  @output: boolean
  @Desc:   This method returns a boolean and does any typed data
     updating that needs to be done. 
 */
 public boolean updateTypedData()
 {
   boolean hasTypedTime = false;
   //See if a text field has focus. If it does,
   //do the updating of that textBox.
   if (mHourTF.hasFocus())
   {
     updateTextBoxes(mHourTF);
     hasTypedTime=true;
   }
   else if (mMinutesTF.hasFocus())
   {
     updateTextBoxes(mMinutesTF);
     hasTypedTime=true;
   }
   else if (mSecondsTF.hasFocus())
   {
     updateTextBoxes(mSecondsTF);
     hasTypedTime=true;
   }
   return hasTypedTime;
 }

 /*************************************************************
  @method: doSelectAll(Object)
  @input:  Object ( text field that has focus )
  @output: void
  @Desc:   This method will remember the value of the text field
     that has gained focus. It will highlight the contents
     of the text field.
 */
 private void doSelectAll(Object obj)
 {
   //Get the previous value
   if (obj == mHourTF)
   {
     // Remembering the text on focus gain is what updateTextBoxes falls back to when the edit is
     // blank or out of range.
     mPrevHourVal = mHourTF.getText();
     
     // Selecting the whole text lets the first keystroke replace the value.
     mHourTF.setSelectionStart(0);
     mHourTF.setSelectionEnd(mHourTF.getText().length());
   }
   else if (obj == mMinutesTF)
   {
     mPrevMinutesVal = mMinutesTF.getText();
     mMinutesTF.setSelectionStart(0);
     mMinutesTF.setSelectionEnd(mMinutesTF.getText().length());
   }
   else if (obj == mSecondsTF)
   {
     mPrevSecondsVal = mSecondsTF.getText();
     mSecondsTF.setSelectionStart(0);
     mSecondsTF.setSelectionEnd(mSecondsTF.getText().length());
   }
 }

 /*************************************************************
  @method: updateTextBoxes(Object)
  @input:  Object ( the current text field the has the focus )
  @output: void
  @Desc:   This method will verify that the input for the text
     fields were all valid. If not, it will reset the
     contents of the text field to the previous value.
 */
 private void updateTextBoxes(Object obj)
 {
   //Declare and initialize
   String tempStr  = null;
   int tempVal     = 0;
   Integer IVal    = null;

   //Determine which textfield is the source and
   //update accordingly.
   if (obj == mHourTF)
   {
     // Text is checked against the value remembered when the field gained focus; blank text
     // restores that value.
     tempStr = mHourTF.getText(); 
     tempStr = tempStr.trim();   
     if (tempStr.length() < 1)
     {
       setHoursVal(mPrevHourVal);
       return;
     }
     IVal    = new Integer(tempStr);
     tempVal = IVal.intValue();
     // Out-of-range input such as 24 restores the previous value instead of being clamped.
     if ( tempVal < 0 || tempVal > 23 ) 
       setHoursVal(mPrevHourVal);
     else
     {
       // Rebuilding the text from the parsed int normalizes it, e.g. " 07" becomes "7".
       tempStr = (new Integer(tempVal)).toString();
       setHoursVal(tempStr);
     }
   }
   else if (obj == mMinutesTF)
   {
     tempStr = mMinutesTF.getText();
     tempStr = tempStr.trim();
     if (tempStr.length() < 1)
     {
       setMinutesVal(mPrevMinutesVal);
       return;
     }
     IVal    = new Integer(tempStr);
     tempVal = IVal.intValue();
     // Minutes accept 0..59; anything else restores the value held when focus was gained.
     if ( tempVal < 0 || tempVal > 59 ) 
       setMinutesVal(mPrevMinutesVal);
     else
     {
       tempStr = (new Integer(tempVal)).toString();
       setMinutesVal(tempStr);
     }
   }
   else if (obj == mSecondsTF)
   {
     tempStr = mSecondsTF.getText();
     tempStr = tempStr.trim();
     if (tempStr.length() < 1)
     {
       setSecondsVal(mPrevSecondsVal);
       return;
     }
     IVal    = new Integer(tempStr);
     tempVal = IVal.intValue();
     // Seconds accept 0..59; anything else restores the value held when focus was gained.
     if ( tempVal < 0 || tempVal > 59 ) 
       setSecondsVal(mPrevSecondsVal);
     else
     {
       tempStr = (new Integer(tempVal)).toString();
       setSecondsVal(tempStr);
     }
   }
 }

 /*************************************************************
  @method: spinnerActionPerformer(Object)
  @input:  Object (The object the triggered the ActionListener )
  @output: void
  @Desc:   This method will update the AnalogClock and the
           appropriate text field given the object that
     triggered it. It will find the appropriate
     boundaries of the text field and if it's not
     within the bounds adjust to the opposite bound.
 */
 private
 void spinnerActionPerformer(Object spin)
 {
   String tempStr    = null;
   int    tempVal    = 0;
   Integer curHour    = null;
   Integer curMinutes = null;
   Integer curSeconds = null;

   //Without an Analog clock there is nothing to spin.
   if (mAnalogClock == null) return;
   
   //Get the current values
   curHour    = new Integer(mAnalogClock.getHour());
   curMinutes = new Integer(mAnalogClock.getMinutes());
   curSeconds = new Integer(mAnalogClock.getSeconds());
   
   //Find the appropriate value
   if (spin == mHourInc)
   {
     tempVal = curHour.intValue();
     // Hours wrap at the ends of 0..23: incrementing 23 gives 0, and decrementing 0 gives 23
     // below.
     if (tempVal < 23) tempVal++;
     else tempVal = 0;
     tempStr = (new Integer(tempVal)).toString();
     // setHoursVal updates both the text field and the clock, keeping the two in step.
     setHoursVal(tempStr);
   }
   else if (spin == mHourDec)
   {
     tempVal = curHour.intValue();
     if (tempVal > 0) tempVal--;
     else tempVal = 23;
     tempStr = (new Integer(tempVal)).toString();
     setHoursVal(tempStr);
   }
   else if (spin == mMinuteInc)
   {
     tempVal = curMinutes.intValue();
     // Minutes and seconds wrap the same way within 0..59, e.g. 59 up gives 0 and 0 down gives 59.
     if (tempVal < 59) tempVal++;
     else tempVal = 0;
     tempStr = (new Integer(tempVal)).toString();
     setMinutesVal(tempStr);
   }
   else if (spin == mMinuteDec)
   {
     tempVal = curMinutes.intValue();
     if (tempVal > 0) tempVal--;
     else tempVal = 59;
     tempStr = (new Integer(tempVal)).toString();
     setMinutesVal(tempStr);
   }
   else if (spin == mSecondInc)
   {
     tempVal = curSeconds.intValue();
     if (tempVal < 59) tempVal++;
     else tempVal = 0;
     tempStr = (new Integer(tempVal)).toString();
     setSecondsVal(tempStr);
   }
   else if (spin == mSecondDec)
   {
     tempVal = curSeconds.intValue();
     if (tempVal > 0) tempVal--;
     else tempVal = 59;
     tempStr = (new Integer(tempVal)).toString();
     setSecondsVal(tempStr);
   }
 }
}
