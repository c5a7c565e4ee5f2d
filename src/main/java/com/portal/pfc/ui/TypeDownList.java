/*
 * Panel with a text field above a scrolling list of strings, where typing selects the first entry
 * that begins with the typed text. ListenForText searches the list model after each key release,
 * then selects the match and scrolls to it. ListenForSelection copies a selection made in the list
 * back into the field in single-selection mode. The internalSelection flag stops that copy while
 * the search itself is selecting.
 */
package com.portal.pfc.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TypeDownList extends JPanel {
    private JList list;
    private JScrollPane scrollPane;
    
    private JTextField textField;
    
    private boolean caseSensitive;
    
    private boolean internalSelection;
    
    public TypeDownList() {
	init(null, true);
    }

    public TypeDownList(String[] data) {
	init(data, true);
    }

    public TypeDownList(String[] data, boolean flag) {
	init(data, flag);
    }	
    
    private void init(String[] data, boolean flag) {
	createControls(data);
	addControls();
    setCaseSensitive(flag);
    }	
    
    private void createControls(String[] data) {
	if (data == null) {
	    list = new JList();
	}
	else {
	    list = new JList(data);
	}

	scrollPane = new JScrollPane(list);		

	textField = new JTextField();
	textField.addKeyListener(new ListenForText());
	
	list.addListSelectionListener(new ListenForSelection());
    }

    private void addControls() {
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(gridbag);

	c.fill = GridBagConstraints.BOTH;	
	// Extra width splits 2 to 1 between the text field and an empty label that ends the row, so
	// the field gets two thirds of it.
	c.weightx = 2.0;		
	gridbag.setConstraints(textField, c);
	add(textField);
	
	c.weightx = 1.0;
	c.gridwidth = GridBagConstraints.REMAINDER;
	JLabel l = new JLabel("");
	gridbag.setConstraints(l, c);
	add(l);

	c.weightx = 0;
	// gridwidth is still REMAINDER, so the scroll pane fills the whole next row and, with weighty
	// 1, all extra height, sitting 5 pixels below the field.
	c.gridheight = GridBagConstraints.REMAINDER;
	c.anchor = GridBagConstraints.CENTER;
	c.insets.top = 5;
	c.weightx = 0;
	c.weighty = 1.0;
	gridbag.setConstraints(scrollPane, c);
	add(scrollPane);				
    }
    
    public JList getList() {
	return list;
    }

    public JTextField getTextField() {
	return textField;
    }	
    
    public void setCaseSensitive(boolean flag) {
	caseSensitive = flag;
    } 
   
    public boolean isCaseSensitive() {
	return caseSensitive;
    }	
    
    /**
     * Returns the first index whose text starts with key, or -1. Without case sensitivity both
     * sides are lowercased, e.g. key AP matches Apple. An empty key matches index 0 of a non-empty
     * list, and every element must be a String or the cast throws.
     */
    private int getIndex(String key) {
	ListModel model = list.getModel();
	int size = model.getSize();
	String s = null;
	String tempKey = key;
	
	if (isCaseSensitive() == false)
	    tempKey = key.toLowerCase();	
	
	for (int i = 0; i < size; i++) {
	    s = (String) model.getElementAt(i);

	    if (isCaseSensitive()) {
		if (s.startsWith(tempKey)) {
		    return i;
		}
	    }
	    else {
		if (s.toLowerCase().startsWith(tempKey)) {
		    return i;
		}
	    }
	}
	
	return -1;
    }	

    class ListenForText extends KeyAdapter {	
	public void keyReleased(KeyEvent event) {
	       String key = "";
	       JTextField tf = (JTextField) event.getSource();	       
	       key = tf.getText();
	       int index = getIndex(key);
	       
	       if (index > -1) {
		   // Set around the selection so ListenForSelection does not replace the partly typed text
		   // with the full entry, e.g. ap with Apple.
		   internalSelection = true;
		   list.setSelectedIndex(index);
		   internalSelection = false;
		   list.ensureIndexIsVisible(index);
	       }
	       
	       super.keyReleased(event);	
	}
    }

    class ListenForSelection implements ListSelectionListener {	
	public void valueChanged(ListSelectionEvent event){
	       if (internalSelection == false) {
		   // JList defaults to multiple-interval selection, so nothing is copied back unless the
		   // caller sets single selection on getList.
		   if (list.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
		       textField.setText((String) list.getSelectedValue());
		   }
	       }
	}
    }
}
