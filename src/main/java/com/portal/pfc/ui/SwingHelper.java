package com.portal.pfc.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * DESCRIPTION:	Helper class for the Common Players.
 *
 */

public class SwingHelper {

    /**
     * Returns a location relative to comp. It is only moved when comp's screen x plus pw passes
     * the screen width; otherwise px and py are returned unchanged.
     */
    public static Point computePopupBounds(int px, int py, int pw, int ph, Component comp) {
	
	// The bottom 25 pixels are kept clear for a taskbar.
	int TaskBarHeight = 25;//This value is OS dependant
	Point retPoint = null;
	Rectangle absBounds = new Rectangle();
        Rectangle r = new Rectangle(px, py, pw, ph);
	Point p = new Point(0,0);
	Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
	
	// p becomes the screen origin in comp's coordinates, which is the negated screen location of
	// comp.
	SwingUtilities.convertPointFromScreen(p, comp);
	absBounds.x = p.x;
	absBounds.y = p.y;
	absBounds.width = scrSize.width;
	absBounds.height = scrSize.height - TaskBarHeight;

	//Now compute the actual bounds
	if(comp.getLocationOnScreen().x + pw > (int)scrSize.getWidth())
	{
	    // Example: screen width 1280 and comp at screen x 1000 give absBounds.x = -1000, so r.x =
	    // -(280 / 2) = -140.
	    r.x = -((scrSize.width + absBounds.x)/2);
	    //Dont go beyond the height of the screen	    
	    if(r.y + r.height >= absBounds.y + absBounds.height)
		r.y = -r.height;
	    
	}
	retPoint = new Point(r.x,r.y);//Now converted to points
	return retPoint;
    }

    /**
     * Returns the JFrame of a component that's part of a
     * frame's widget hierarchy.
     * Useful when you want to set the parent properly to a JDialog
     * given some other component, and there may or may not be an 
     * intermediate widget like a viewport between the component and the frame.
     */
    public static JFrame getFrame(Component comp) {
	Component c = comp;
	while(c!=null) {
	    if (c instanceof JFrame) {
		return (JFrame)c;
	    }else if(c instanceof JPopupMenu){
		// A popup menu is not a child of its frame, so the walk continues from its invoker.
		c = ((JPopupMenu)c).getInvoker();
	    } else {
		c = c.getParent();
	    }
	}
	// Also reached for components whose top window is not a JFrame, such as a JDialog.
	return null;
    }

    public static void centerFrame(JFrame jf) {
	Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
	Dimension size=jf.getSize();
	// A frame larger than the screen gets a negative offset.
	jf.setLocation((d.width-size.width)/2,
		       (d.height-size.height)/2);
    }

    public static int showMessage(String title, Object message, int msgType, int optionType) {
	return showMessage(null, title, message, msgType, optionType);
    }

    /**
     * Blocks until the dialog is closed. It returns CLOSED_OPTION when no value was chosen, the
     * option's integer otherwise, and -1 for a value that is not an Integer.
     */
    public static int showMessage(JFrame owner, String title, Object message, int msgType, int optionType) {

	int value = -1;
	if(title == null){
	    title = "";//Doesnt makes sense showing a null title
	}
	JOptionPane pane = new JOptionPane(message, msgType, optionType);
	JDialog dialog = pane.createDialog(owner, title);

	dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	dialog.setResizable(false);

	threadSafeRunDialog(dialog);
	// The pane keeps its value after its dialog is disposed.
	dialog.dispose();

	Object selectedValue = pane.getValue();
	if (selectedValue == null) {
	    return JOptionPane.CLOSED_OPTION;
	}

	if (selectedValue instanceof Integer)
	    return ((Integer)selectedValue).intValue();
	
	return value;
    }

    public static void threadSafeRunDialog(final Component comp) {

	Runnable showWindow = new Runnable() {
	    public void run() {
		if(comp instanceof Window) {
		    Window win = (Window)comp;
		    win.show();
		} else if(comp instanceof JInternalFrame) {
		    JInternalFrame iframe = (JInternalFrame)comp;
		    iframe.show();
		} else {
		    comp.setVisible(true);
		}
	    }
	};

	threadSafeInvokeAndWait(showWindow);
    }

    /**
     * Runs directly on the event dispatch thread because invokeAndWait throws when called from it.
     * Failures are shown in an error dialog rather than rethrown.
     */
    public static void threadSafeInvokeAndWait(Runnable obj) {

	if(SwingUtilities.isEventDispatchThread())
	    obj.run();
	else {
	    try {
		SwingUtilities.invokeAndWait(obj);
	    } catch(InterruptedException e) {
		// pop-off an error message
		SwingHelper.showMessage(null, e, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
	    } catch(InvocationTargetException x) {
		// pop-off an error message
		SwingHelper.showMessage(null, x.getTargetException().getMessage(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
	    }
	}
    }

    /**
     * Every button gets the widest preferred width plus 2 and the tallest height. For example,
     * 60x20 and 75x22 both become 77x22. Every element must be a JButton.
     */
    public final static void setPreferredButtonSize(ArrayList buttonList) {
	if((buttonList == null) || (buttonList.isEmpty()))
	    return;

	Dimension d = new Dimension();
	int w = 0;
	int h = 0;
	for(int i = 0; i < buttonList.size(); i++) {
	    d = ((JButton)buttonList.get(i)).getPreferredSize();
	    if(d.width > w)
		w = d.width;
	    if(d.height > h)
		h = d.height;
	}
	Dimension preferredDimension = new Dimension(w + 2, h);
	for(int i = 0; i < buttonList.size(); i++)
	    ((JButton)buttonList.get(i)).setPreferredSize(preferredDimension);
    }
}
