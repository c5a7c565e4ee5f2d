package com.portal.pfc.infranetui.sce;

import com.portal.pcm.EBufException;
import com.portal.pfc.infranet.datadict.DDClassField;
import com.portal.pfc.infranet.datadict.DDField;
import com.portal.pfc.infranet.datadict.DataDictionary;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;

import javax.swing.JList;

/**
 * List of data dictionary fields that starts a move drag carrying a copy of the selected field.
 */
public class DragList extends JList implements DragSourceListener, DragGestureListener
{

private Image fImage; 
private DataDictionary fModel ;
private DragSource fDragSource = null;
public DragList (DataDictionary model ) { 
fModel = model ;
// The list acts as both the gesture listener and the drag source listener, and only move drags are
// recognized.
fDragSource = new DragSource() ;
// attach a drag gesture recognizer that looks for move drags.
// the gesture recognizer will generate the corresponding gesture events
fDragSource.createDefaultDragGestureRecognizer(
								 this,   // component where drag originates
								 DnDConstants.ACTION_MOVE,  // actions
								 this);
fImage = Toolkit.getDefaultToolkit().getImage("c:\\JavaSamples\\DragDrop\\array.gif"); 
// Blocks the constructor until the image has loaded or failed. An interruption is ignored.
MediaTracker tracker = new MediaTracker(this); 
tracker.addImage(fImage, 0); 
try { 
tracker.waitForAll(); 
} catch (Exception e) { } 
}    

/* ===========================================================================
 *                             METHOD
 * ===========================================================================
 * Name:        dragGestureRecognized()
 *
 * Description: called when the user has performed the action that initiates the drag.
                The selected field is cloned and started as the transferable
                of a move drag.
 *
 * Parameters:  (DragGestureEvent) event   
 *              
 * Returns:     (void)
 * ===========================================================================
 */    
public void dragGestureRecognized(DragGestureEvent event)
{
System.out.println("dragGestureRecognized( DragGestureEvent event) ....");  


// This local name hides the field, so the drag starts from the source that reported the gesture.
DragSource fDragSource = event.getDragSource();
Object fieldNameObj = getSelectedValue();
if (fieldNameObj != null)
{
  try {
        // The row index is used as the field index. This holds because FieldBrowserPanel sets the
        // dictionary itself as this list's model.
        int selectedFieldIndex = this.getSelectedIndex();   
        DDField fieldObj = fModel.getDDField(selectedFieldIndex);
        // The clone gives the drop target its own copy, so changes made after the drop do not
        // touch the dictionary's field.
        DDField newClonedFieldObj = (DDField)fieldObj.clone();
        DDClassField transferable = new DDClassField( newClonedFieldObj );  
        // The offset would position a drag image, but none is passed here.
        Point offset = new Point (4,4);
        // Any failure is printed and no drag starts.
        fDragSource.startDrag (event, DragSource.DefaultMoveDrop,
					                     null, offset,
										 transferable, this);  
  } 
  catch(EBufException eBuf) { eBuf.printStackTrace(); }
  catch(CloneNotSupportedException eClone){ eClone.printStackTrace(); }
  catch (InvalidDnDOperationException eDnd) { eDnd.printStackTrace(); }  

}

}
 /* ===========================================================================
 *                             METHOD
 * ===========================================================================
 * Name:        dragDropEnd()
 *
 * Description: This method is called once the drop has been accepted or rejected
 *              by the target.
 *
 * Parameters:  DragSourceDropEvent dsde = The drop event.
 *              
 * Returns:     (void)
 * ===========================================================================
 */    
 public void dragDropEnd(DragSourceDropEvent dsde) {

	// The source callbacks only log. Nothing is removed from the list after a move.
	System.out.println("Source: dragDropEnd()\n");
}

public void dragEnter(DragSourceDragEvent dsde)
  	{
    System.out.println("Source: dragEnter");
  	}

public void dragExit(DragSourceEvent dse)
  	{
    System.out.println("Source: dragExit() drag source");
  	}

public void dragOver(DragSourceDragEvent dsde)
  	{
    System.out.println("Source: dragOver");
  	}

public void dropActionChanged(DragSourceDragEvent dsde)
  	{
    System.out.println("Source: dropActionChanged");
  	}
}
