/*
 * Shows the dictionary's fields in a titled, scrollable single-selection list that gives each row
 * a type icon and a name. The DataDictionary itself is the list model, and throughout the panel
 * list row i maps to fModel.getDDField(i). The DragList lets a row be dragged out as a
 * DDClassField, and getSelectedField(JList) builds the same kind of wrapped clone for callers that
 * need a copy of the selected field.
 */
package com.portal.pfc.infranetui.sce;

import com.portal.pcm.EBufException;
import com.portal.pfc.infranet.datadict.DDClassField;
import com.portal.pfc.infranet.datadict.DDField;
import com.portal.pfc.infranet.datadict.DataDictionary;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/* ===========================================================================
 *                             FILE
 * ===========================================================================
 * Name:        FieldBrowserPanel.java
 *
 * Description: This provides the user interface for the Infranet
 *				fields view.
 *
 * ===========================================================================
 */
public class   FieldBrowserPanel  extends JPanel
{

private JTextField fJTextFieldName;
private JTextField fJTextFieldDesc;

private JTextField fJTextFieldType;
private JTextField fJTextFieldNum;

private DragList fFieldList;
private DataDictionary fModel ;  


// constructor
public FieldBrowserPanel(DataDictionary model) 
{
super ();

this.setLayout(new BorderLayout()); 

// Init variables
fModel = model ;
// The DragList keeps its own reference to the dictionary so it can look up the dragged field by
// its row.
fFieldList = new DragList (model);
  
// Because the dictionary is the list model, row indices and dictionary field indices are the same
// numbers.
fFieldList.setModel (fModel); 
fFieldList.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
fFieldList.setCellRenderer (new MyListCellRenderer()); 


MySelectionListener listener = new MySelectionListener ( fFieldList);
fFieldList.addListSelectionListener(listener) ;
JScrollPane scrollPane = new JScrollPane (fFieldList); 
scrollPane.setBorder ( new TitledBorder("DD Fields"));

add (scrollPane, BorderLayout.CENTER);  
}
    

/**
 * Wraps a clone of the selected field, not the dictionary's own object, in a DDClassField; returns
 * null when nothing is selected (index -1). Clone or dictionary failures are rethrown as
 * IllegalStateException.
 */
public DDClassField getSelectedField ( JList list )
{

int index = list.getSelectedIndex();


if (index >= 0)
{
  try {
        DDField newClonedFieldObj = (DDField)  fModel.getDDField (index).clone() ; 
        DDClassField transferable = new DDClassField( newClonedFieldObj );   
        return transferable;
  } 
  catch(CloneNotSupportedException eClone){ throw new IllegalStateException(eClone); }
  catch(EBufException e) { throw new IllegalStateException(e); }
  
}
return null ;

} 

/**
 * Unlike the overload, returns the dictionary's own field object for this panel's list rather than
 * a copy; null when nothing is selected.
 */
public DDField getSelectedField ( )
{

int index = fFieldList.getSelectedIndex();


if (index >= 0)
{
        return  fModel.getDDField (index) ; 
}
return null ;

} 

/**
 * Focus requests on the panel go to the list, so keyboard selection works at once.
 */
public void  requestFocus()
{
 fFieldList.requestFocus();
}

    class MySelectionListener  implements ListSelectionListener
    {
        private JList fFieldDisplayList=null ; 
        public MySelectionListener (JList list)
        {
            fFieldDisplayList = list;
            
        }
         
         public void valueChanged (ListSelectionEvent e)
         {
            int selectedFieldIndex = fFieldDisplayList.getSelectedIndex();
            if (selectedFieldIndex < 0) return; // selection cleared
            DDField fldObj = fModel.getDDField( selectedFieldIndex); 
            JRootPane rootPane = FieldBrowserPanel.this.getRootPane();
         }
    }    

    class MyListCellRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // Starts from the default rendering, then sets the icon from the field's type index
            // and the text from the field name, both looked up by row; if a lookup throws,
            // whatever has been set so far is kept.
            Component retValue = null;
            try{
                retValue = super.getListCellRendererComponent ( list, value, index, isSelected, cellHasFocus);
                int typeIndex = fModel.getTypeIndex(index);
                setIcon(DDField.getIcon(typeIndex));
                setText(fModel.getName(index));
            }catch(EBufException e)
            {}
            return retValue ;
            
        }        
    }
}
