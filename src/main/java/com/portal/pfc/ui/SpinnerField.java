package com.portal.pfc.ui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field combined with controls to step its value up or down.
 * Depending on the constructor, the controls are either a Cycler or a
 * pair of up and down buttons. Invoking the up control increases the
 * current value in the field while invoking the down control decreases it.
 *
 */
public class SpinnerField extends JComponent implements ActionListener {
    
    // instance variables
    protected ValidatedTextField mComp;
    /**
     * Created in both modes. In button mode it is not added to the layout, but setEnabled still
     * toggles it.
     */
    private Cycler mScale;
    private Vector mListeners;

    // new buttons
    private DirectionButton upB, dnB;


    /**
     * Border for disabled state.
     */
    Border disabledBorder;

    /**
     * Border for enabled state.
     */
    Border enabledBorder;

    /**
     * buttonMode - true means up/down button mode; false is
     *  cycler mode
     */
    boolean buttonMode = false;


    /**
     * Constructor creates a default IntegerTextField
     */
    public SpinnerField() {
	this(new IntegerTextField());

    }

    /**
     * Constructor that uses up and down buttons instead of a Cycler.
     */
    public SpinnerField(ValidatedTextField textField, boolean newVersion) {
	// Must be set before setEnabledBorder, which leaves the border alone in button mode.
	buttonMode = true;

	setEnabledBorder(true);
	// Calls super because this class's setLayout ignores every call.
	super.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

	mComp = textField;

	JPanel buttons = new JPanel();
	buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
     
	upB = new DirectionButton(DirectionButton.Direction.UP);
	dnB = new DirectionButton(DirectionButton.Direction.DOWN);
	upB.addActionListener(this);
	dnB.addActionListener(this);
	buttons.add(upB);
	buttons.add(dnB);

	add(mComp);
	add(buttons);

	mScale = new Cycler();
	mListeners = new Vector();

	textField.getDocument().addDocumentListener(new DocumentListener() {

		public void changedUpdate(DocumentEvent e) {
		}

		// Every insertion fires a change. A removal fires only for an IntegerTextField whose
		// coalesceEvents is false, so other fields never report deletions.
		public void insertUpdate(DocumentEvent e) {
		    fireChangeEvent();
		}

		public void removeUpdate(DocumentEvent e) {
		    if (mComp instanceof IntegerTextField && !((IntegerTextField) mComp).coalesceEvents())
			fireChangeEvent();
		}
	    });

    }



    /**
     * Constructor that places a Cycler beside the text field.
     * @param textField The text field to be controlled
     */
    public SpinnerField(ValidatedTextField textField) {
	setEnabledBorder(true);
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints con = new GridBagConstraints();
	super.setLayout(gridbag);
	mComp = textField;
	mScale = new Cycler();
	con.fill = GridBagConstraints.HORIZONTAL;
	con.weightx = 1;
	gridbag.setConstraints(mComp, con);
	add(mComp);
	con.fill = GridBagConstraints.NONE;
	con.weightx = 0;
	con.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(mScale, con);
	add(mScale);    // Add the actual cycler to the foray
	// Cycler steps reach the text field directly. In button mode, actionPerformed forwards them
	// instead.
	mScale.addCyclerListener(textField);
	mListeners = new Vector();
	textField.getDocument().addDocumentListener(new DocumentListener() {

		public void changedUpdate(DocumentEvent e) {
		}

		public void insertUpdate(DocumentEvent e) {
		    fireChangeEvent();   
		}

		public void removeUpdate(DocumentEvent e) {
		    if (mComp instanceof IntegerTextField) {
			if  (!((IntegerTextField) mComp).coalesceEvents()) 
			    fireChangeEvent();   // by default remove will fire
		    }
		}
	    });

    }


    /**
     * @param ae The actionEvent specifying the event
     * Implemenation for ActionListener interface. Called by the up and
     * down buttons to change the value of the text field.
     */
    public void actionPerformed(ActionEvent ae) {
	// Stays -1 if the source is neither button.
	int type = -1;

	if (ae.getSource()== upB)
	    type = CyclerEvent.INCREMENT;
	else if (ae.getSource() == dnB)
	    {
		type = CyclerEvent.DECREMENT;
	    }

	mComp.valueChange(new CyclerEvent(this, type));
	// Button steps fire a change here, in addition to any fired by the resulting document edits.
	fireChangeEvent();
    }


    /**
     * Should delegate focus to the text field, in order to receive keyboard
     * input
     */
    public void requestFocus() {
	mComp.requestFocus();
    }

    /**
     * Overidden to do nothing
     */
    public void setLayout(LayoutManager lm) {
    }

    /**
     * Delegate to textField
     */
    public void setBackground(Color bg) {
	mComp.setBackground(bg);
    }


    /**
     * @param val may be a String, an Integer or a BigDecimal
     */
    public void setValue(Object val) {
	// Other types, including null, are ignored and the text is left unchanged.
	if (val instanceof String)
	    mComp.setText((String)val);
	else if (val instanceof Integer)
	    mComp.setText(((Integer)val).toString());
	else if  (val instanceof BigDecimal)
	    mComp.setText(((BigDecimal)val).toString());
    }

    /**
     * @return Object valueof component
     */
    public Object getValue() {
	return mComp.getValue();
    }


    /**
     * Add listener specific to SpinnerField.
     */
    public void addChangeListener(ChangeListener l) {
	mListeners.addElement(l);
    }


    /**
     * Remove listener from list of change listener
     */
    public void removeChangeListener(ChangeListener l) {
	mListeners.removeElement(l);
    }

    /**
     * Limits apply only to an IntegerTextField. For other fields the setters do nothing and the
     * getters return 0.
     */
    public void setMaximumValue(int max) {
	if (mComp instanceof IntegerTextField)
	    ((IntegerTextField)mComp).setMaximumValue(max);
    }

    public int getMaximumValue() {
	if (mComp instanceof IntegerTextField)
	    return  ((IntegerTextField)mComp).getMaximumValue();
	return 0;
    }

    public void setMinimumValue(int min) {
	if (mComp instanceof IntegerTextField)
	    ((IntegerTextField)mComp).setMinimumValue(min);
    }

    public int getMinimumValue() {
	if (mComp instanceof IntegerTextField)
	    return  ((IntegerTextField)mComp).getMinimumValue();
	return 0;
    }



    /**
     * Fires a change event to a snapshot of the registered listeners.
     */
    private void fireChangeEvent()
       {
	  ChangeEvent e;
	  Vector     targets;
	  ChangeListener target;
	  int len;

	  e = new ChangeEvent(this);
	  synchronized (this)
	  {
	     if (mListeners == null) { return; }
	     // Dispatches to a copy taken under the lock, so listeners may add or remove listeners
	     // during this round.
	     targets = (Vector)mListeners.clone();
	  }

	  len = targets.size();
	  for (int i = 0; i < len; i++)
	  {
	     target = (ChangeListener)targets.elementAt(i);
	     target.stateChanged(e);
	  }

       }




    /**
     * Sets the component enabled status.
     */
    public void setEnabled(boolean b) {
	super.setEnabled(b);
	setEnabledBorder(b);	
	mComp.setEnabled(b);
	mScale.setEnabled(b);
	// The buttons exist only in button mode.
	if (upB!=null && dnB!=null){
	    upB.setEnabled(b);
	    dnB.setEnabled(b);
	}
    }

    void setEnabledBorder(boolean b) {
	if (buttonMode)
	    return;
	if (b) {
	    if (enabledBorder == null) {
	    }
	    setBorder(enabledBorder);
	}
	else {
	    if (disabledBorder == null) {
		// Created once on first disable, then reused.
		disabledBorder = BorderFactory.createLineBorder(Color.darkGray);
	    }
	    setBorder(disabledBorder);
	}       
    }

}
