package com.portal.pfc.ui;

import com.portal.pfc.ui.datetime.DateSelector;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListDataListener;

/**
 *
 * A table cell editor that puts a constrained text field, combo box or
 * date selector in place of the regular text field.
 *
 * @see ValidatedTextField
 *
 */
public class PTableCellEditor extends DefaultCellEditor
  implements ActionListener, ItemListener {
		
	/**
	 * Editor types. getClassType and getEditorType map between these and Java classes.
	 */
	public final static int TEXT = 0;
  public final static int INTEGER = 1;
  public final static int DECIMAL = 2;
	public final static int CURRENCY = 3;
	//Dictionary base class
	public final static int ENUM = 4;
	public final static int DATE = 5;

	/**
	 * Keys are Integer codes and values are the labels shown in the combo box. MapModel.getValue
	 * casts every key to Integer.
	 */
	private Dictionary enumValues;


	/**
	 * Default Constructor, creates a DefaultCellEditor with a normal JTextField
	 * as the editorComponent.
	 */
	public PTableCellEditor() {
		this(TEXT);
	}

	/**
   * Creates a table cell editor from one of the pre-defined constants.
   * @param type One of TEXT, INTEGER, DECIMAL, CURRENCY, ENUM or DATE; any
   * other value gives a plain text editor. Also configures it to respond to
   * the user clicking once on a cell.
   */
  public PTableCellEditor(int type) {
   	// The superclass needs an editor. editorComponent is then replaced below, and
   	// getCellEditorValue and getTableCellEditorComponent work on editorComponent directly.
   	super(new JTextField());
    if (type == INTEGER)
      editorComponent = new IntegerTextField();
    else if (type == DECIMAL)
    	editorComponent = new DecimalTextField();
	  else if (type == CURRENCY)
	  	editorComponent = new CurrencyTextField();
    else if (type == ENUM)
    	editorComponent = new JComboBox();
    else if (type == DATE)
    	editorComponent = new DateSelector();
	  else
      editorComponent = new JTextField();
	   	
		// Text fields stop editing on Enter. Combo boxes stop on item change or action. Other
		// editors get no listener here.
		if (editorComponent instanceof JTextField)
			((JTextField)editorComponent).addActionListener(this);
		else if (editorComponent instanceof JComboBox) {
    	((JComboBox)editorComponent).addItemListener(this);
    	((JComboBox)editorComponent).addActionListener(this);
    }   
    //code below means we respond to single click
    setClickCountToStart(1);
  }

  /**
   * Does the opposite as getEditorType()
   */
  public static Class getClassType(int id) {
  	// DECIMAL and CURRENCY both map to BigDecimal, so getEditorType(getClassType(CURRENCY)) gives
  	// DECIMAL. Unknown ids give String.
  	switch (id){
    	case INTEGER: return Integer.class;
      case DECIMAL: return BigDecimal.class;
      case CURRENCY: return BigDecimal.class;
      case ENUM: return Dictionary.class;
	    case DATE: return Date.class;
	    default: return String.class;
    }
  }

  /**
   * Returns one of the pre-defined constants from the given java type.
   * Basic java classes are supported.
   */
  public static int getEditorType(Class javaType) {
    // Any other class, including null, gives TEXT.
    int type = TEXT;
    if (javaType == Integer.class)
      type = INTEGER;
    else if (javaType == BigDecimal.class)
    	type = DECIMAL;
		else if (javaType == Date.class)
	  	type = DATE;
    else if (javaType == Dictionary.class)
    	type = ENUM;
    return type;
  }

  /**
   * If the current cell editorComponent is a CurrencyTextField
   * we set it's properties. The TableCellRenderers will also need to be set to
   * have the same behaviour.
   */
  public void setCurrencyFormat(NumberFormat newformat) {
  	// A null format keeps the current one. Editors that aren't currency fields ignore the call.
  	if (newformat == null)
    	return;
  	if (editorComponent instanceof CurrencyTextField)
			((CurrencyTextField)editorComponent).setCurrencyFormat(newformat);
  }

  public Dictionary getEnumValues() {
  	return enumValues;
  }

	public void setEnumValues(Dictionary enumValues) {
  	// Valid only for ENUM editors. Call it before editing, because the editing methods cast the
  	// combo's model to MapModel.
  	if (!(editorComponent instanceof JComboBox))
    	throw new IllegalArgumentException();
  	this.enumValues = enumValues;
    ((JComboBox)editorComponent).setModel(new MapModel(enumValues));
	}

  /**
   * Read-only combo model over a Dictionary. Listener registration is ignored, so the combo is not
   * told when the dictionary changes.
   */
  public class MapModel extends DefaultComboBoxModel implements Serializable {
  	Dictionary mMap;
  	public MapModel(Dictionary map){
    	mMap = map;
    }
    public Dictionary getMap() { return mMap; }
    public void addListDataListener(ListDataListener l){}
    /**
     * Walks the enumeration on every call. For elements a, b, c, index 2 returns c, and any larger
     * index also returns c. An empty dictionary throws NoSuchElementException.
     */
    public Object getElementAt(int index){
    	Enumeration elementsEnum = mMap.elements();
    	Object ret = elementsEnum.nextElement();
      while (elementsEnum.hasMoreElements() && index-- != 0)
				ret = elementsEnum.nextElement();
		  return ret;
    }
    public int getSize() {
	    return mMap.size();
    }
    public void removeListDataListener(ListDataListener l){}
    /**
     * Reverse lookup that returns the first key whose label equals anItem, or null if none
     * matches. anItem must not be null.
     */
    public Integer getValue(Object anItem){
	  	Enumeration keyEnum = mMap.keys();
      while (keyEnum.hasMoreElements()) {
		    Integer i = (Integer)keyEnum.nextElement();
        if (anItem.equals(mMap.get(i)))
          return i;
      }
      return null;
	  }
  }


  //LISTENERS
  public void actionPerformed(ActionEvent e){
    fireEditingStopped();
  }

  public void itemStateChanged(ItemEvent e){
    fireEditingStopped();
  }

  /**
   * Returns the value of this cell, one of following java objects:
   * String, Integer, BigDecimal or Date
   */
  public Object getCellEditorValue() {
    // Validated fields are checked first so they return their typed value rather than raw text.
    if (editorComponent instanceof ValidatedTextField)
      return ((ValidatedTextField)editorComponent).getValue();
    else if (editorComponent instanceof JTextField)
    	return ((JTextField)editorComponent).getText();
    else if (editorComponent instanceof JComboBox){
      Object obj = ((JComboBox)editorComponent).getSelectedItem();
      MapModel m = (MapModel)((JComboBox)editorComponent).getModel();
      return m.getValue(obj);
    }
	  else {
	  	try {
	  		// Here the editor is taken to be a DateSelector. An unparseable date shows a dialog,
	  		// then rethrows IllegalArgumentException to the caller.
	  		return ((DateSelector)editorComponent).getDate();
      } catch (IllegalArgumentException iaex) {
	      ResourceBundle res =
	      	ResourceBundle.getBundle("com.portal.pfc.ui.UIResources");
	      Object[] options = {res.getString("dialog.about.closeButtonText")};
	      JOptionPane.showOptionDialog(null,
	      	res.getString("tableCellEditor.dateFormatError.message"),
	        res.getString("tableCellEditor.dateFormatError.title"),
	        JOptionPane.DEFAULT_OPTION,
	        JOptionPane.INFORMATION_MESSAGE,
	        null,
	        options,
	        options[0]);
        throw new IllegalArgumentException();
      }
    }
  }

  /**
   * By Overriding this method, we do the injection by
   * passing the object and not just it's string value.
   */
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected,
                                               int row, int column) {
    // A DecimalTextField gets the value object itself rather than its string.
    if (editorComponent instanceof DecimalTextField)
      ((DecimalTextField)editorComponent).setValue(value);
    else if (editorComponent instanceof JTextField)
    	((JTextField)editorComponent).setText(value != null ? value.toString() : "");
    else if (editorComponent instanceof JComboBox) {
      //get the label from what is _likely_ to be a Map element
      //if set to a value, set the selected item to the label, else look after
      //normally
      if (value instanceof Integer){
      	// An Integer is treated as a dictionary key and replaced by its label. Any other value is
      	// selected as given.
      	MapModel m = (MapModel)((JComboBox)editorComponent).getModel();
	      Object obj = m.getMap().get(value);
	      ((JComboBox)editorComponent).setSelectedItem(obj);
      }
      else
      	((JComboBox)editorComponent).setSelectedItem(value);
      
    }
	  else
      ((DateSelector)editorComponent).setDate((Date)value);		
    return editorComponent;
  }
}
