package com.portal.pfc.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.ImageProducer;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.UIManager;

/**
 * Implements a drop-down selection component (similar to combo).
 * By default, this displays as a button with an arrow indicating that
 * there is associated menuItem choices.  Selecting the
 * button will reveal the choice items.  This is similar to the Swing
 * JComboBox except that it appears as a button with a down arrow icon next to it.
 * And, instead of replacing the label text with the label of the selected item,
 * an actionEvent is sent when menu items are selected.  This component is particularly
 * useful for toolbars. 
 *
 * For more details on configuring this control,
 * See the Swing documentation for JComboBox
 *
 */
public class PDropDown extends JButton  implements ActionListener, MouseListener {
    
    public PDropDown() {
        this(" ");  // label must be non-empty or it won't size button properly
    }
    
    public PDropDown(String label) {
        this(label, (JMenuItem[]) null);
    }
    
    /**
     * With null data no popup is built, so pressing the button shows nothing.
     */
    public PDropDown(String label, JMenuItem[] data) {
        super(label);

        setHorizontalTextPosition(LEFT);
        setIcon(new ImageIcon(getImage("images/down.gif")));

        setData(data);
        addMouseListener(this);
        setContentAreaFilled(true);
        setFocusPainted(false);
    }
    
    /**
     * Only direct JMenuItem children get this as their listener; separators and other components
     * are skipped. A null menu means no popup.
     */
    public PDropDown(String label, JPopupMenu menu) {
        super(label);

        setHorizontalTextPosition(LEFT);
        setIcon(new ImageIcon(getImage("images/down.gif")));

        // link up popup menu items
        mPopup = menu;
        Component[] comps = (menu != null) ? menu.getComponents() : new Component[0];
        int len = comps.length;
        for (int i=0; i<len; i++) {
            Component comp = comps[i];
            if (comp instanceof JMenuItem) {
                ((JMenuItem)comp).addActionListener(this);
            }
        }
        addMouseListener(this);
        setContentAreaFilled(true);
        setFocusPainted(false);
    }
    
    /**
     * Old items lose this listener and leave the popup before new ones are added, so no item fires
     * twice. Null keeps the existing popup and items but clears getData.
     */
    public void setData(JMenuItem[] mi) {
        mData = mi;
        if (mi == null) {
            // hmm, maybe we should construct this?
            return;
        }
        if (mPopup != null) {
            // clear out any old subitems
            MenuElement[] items = mPopup.getSubElements();
            int len = items.length;
            for (int i=0; i<len; i++) {
                ((JMenuItem)items[i]).removeActionListener(this);
                mPopup.remove((Component)items[i]);
            }
        } else {
            mPopup = new JPopupMenu("PDropDown");
        }
        int len = mi.length;
        for (int i=0; i<len; i++) {
            mPopup.add(mi[i]);
            mi[i].addActionListener(this);
        }
    }
    
    public JMenuItem[] getData() {
        return mData;
    }

    //
    // ActionListener interface
    //
    
    public void actionPerformed(ActionEvent e) {
        // A menu item's event goes straight to the listeners with the item as its source,
        // bypassing the fireActionPerformed override below.
        _fireActionPerformed(e);
    }
    
    //
    // MouseListener interface
    //
    
    public void mouseEntered(MouseEvent me) {
    }
    
    public void mouseExited(MouseEvent me) {
    }
    
    public void mouseClicked(MouseEvent me) {
        mouseIsPressed = false;
    }
    
    public void mouseReleased(MouseEvent me) {
        mouseIsPressed = false;
    }
    
    /**
     * The popup opens on press, not on click. The flag tells fireActionPerformed that the press
     * already opened it.
     */
    public void mousePressed(MouseEvent me) {
        mouseIsPressed = true;
        showPopup(me);
    }
    
    /**
     * pfc's technique to prevent spurious ActionEvents which is
     * triggered by this.setEnabled(). The reason for this change is
     * the ActionEvent from this component should never occur if it
     * is not enabled so that listeners cannot trigger a process they
     * are not aware of.
     * @param event
     */
    protected void fireActionPerformed(ActionEvent event) {
        // The button's own action events never reach listeners. Without a mouse press, for example
        // doClick or the keyboard, the popup opens instead.
        if (!mouseIsPressed) {
            showPopup(null);
            //action already performed in destinationMenu when this is called.
        }
    }

    /**
     * listenerList holds pairs of class then listener, hence the step of two from the end.
     */
    protected void _fireActionPerformed(ActionEvent event) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ActionListener.class) {
                ((ActionListener)listeners[i+1]).actionPerformed(event);
            }
        }
    }

    //
    // Private members
    //

    private JMenuItem[] mData;
    private JPopupMenu mPopup;
    private boolean mouseIsPressed = false;
    
    private void showPopup(MouseEvent me) {
        if (mPopup != null && isEnabled()) {
            Component c = getParent();
            if (c != null) {
                // The following allows us to match the background colors with the rest of 
                // the tootbar when LnFs are switched on the fly using the customizer.  We should find the 
                // MenuItem colors instead.....
                Color color = UIManager.getColor("MenuItem.background");
                // Items are recoloured on every show, so they follow a look and feel switched at
                // run time.
                MenuElement[] items = mPopup.getSubElements();
                int len = items.length;
                for (int i=0; i<len; i++) {
                    ((JMenuItem)items[i]).setBackground(color);
                }
            }
            mPopup.setVisible(false); // hack to get it to resize properly
            mPopup.show(this, 0, getSize().height);
            mPopup.setVisible(true);
            int popupWidth = mPopup.getWidth();
            // The menu is right-aligned when it would pass the screen edge. For example, a button
            // at x 1800 with a 200-wide popup on a 1920 screen gives 2000 >= 1920. With an 80-wide
            // button, the offset is 80 - 200 = -120, so the right edges line up.
            if  ((getLocationOnScreen().x + popupWidth)  >=
               (getToolkit().getScreenSize().getWidth()) ) {
                // popup going off screen so display pop up right aligned to button
                int offset = getWidth() - popupWidth; 
                mPopup.show(this, offset, getSize().height);
            } else {
                mPopup.show(this, 0, getSize().height);
            }
        }
    }
    
    /**
     * Blocks until the image is loaded. A missing resource throws inside the try and is printed,
     * and null is returned.
     */
    private Image getImage(String name) {
        Image img = null;
        try {
            URL url = PDropDown.class.getResource(name);
            // This cast assumes the resource content is an ImageProducer. Any other type is caught
            // below and printed.
            img = Toolkit.getDefaultToolkit().createImage((ImageProducer)url.getContent());
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(img, 0);
            tracker.waitForAll();
            return img;
        } catch (InterruptedException ie) {
            // image could be bad.  just ignore it.
        }  catch (Exception ex) {
          ex.printStackTrace();
        }
        return img;
    }
}
