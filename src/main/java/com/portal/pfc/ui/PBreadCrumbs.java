package com.portal.pfc.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A 'BreadCrumb' navigation control.
 * This control models the browser, offering a history of links which
 * are returned to via their link. This control is similar to the Link
 * control, but somewhat brother: a Link offers only a next history point,
 * while this control will potentically provide access to the entire
 * history stack.
 *
 */
public class PBreadCrumbs extends JPanel implements ActionListener {
    public final static String LINK_CHANGE = "link";
    
    /**
     * Trail rule: whenever the stack holds any crumb, its bottom is mRootLink and at least one
     * real crumb sits above it. Crumbs below the top show the separator; the top shows plain text.
     */
    public PBreadCrumbs() {
        stack = new Stack();
        listeners = new Vector(5);
        setBackground(new Color(255,255,204));
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 1));
        // A blank label stays as the first child, so the panel still lays out one row of text when
        // no crumbs are shown.
        add(new JLabel(" "));
    }

    /**
     * Set the top level 'root' text for the bread crumb display.
     */
    public void setRoot(String r) {
        // Call this before the first addLink, which pushes mRootLink as the bottom crumb.
        mRoot = r;
        mRootLink = new PBreadCrumbLink(mRoot);
        mRootLink.addActionListener(this);
    }

    public String getRoot() {
        return mRoot;

    }
    
    /**
     * Return the current link the display tip of the bread crumb history.
     * @return the title of the last link pushed onto the display space.
     */
    public String getCurrentLink() {
        // With no crumbs shown, the root text is the current link. The top crumb is always reset,
        // so its displayed text equals its original text.
        if (stack.isEmpty()) {
            return mRoot;
        } else {
            PBreadCrumbLink b = (PBreadCrumbLink)stack.peek();
            if (b != null) {
                return b.getText();
            } else {
                return null;
            }
        }
    }

    /**
     * Make the specified link in the history the current link.
     *
     * @param link    The identifier for the new current link
     * @return true if the specified link was found to be valid.  This breadCrumbs implementation will try to
     *  act like a browser history in this respect, so invalid link history will be ignored.
     * @see #contains
     */
    public boolean setCurrentLink(String link) {
        // An empty trail reports false, even when link equals the root text.
        if (stack.empty()) {
            return false;
        }
        String name = getCurrentLink();
        if (name != null && name.equals(link)) {
            return true;
        }
        PBreadCrumbLink l = null;
        int numToPop = 0;
        boolean found = false;

        // Walks a copy from the top down, so the real trail is untouched until a match is found.
        // For Root, A, B, C and "A", numToPop ends at 2.
        Stack sCopy = (Stack)stack.clone();
        while (!sCopy.empty()) {
            l = (PBreadCrumbLink)sCopy.pop();
            if (l.equals(link)) {
                found = true;
                break;
            }
            numToPop++;
        }

        if (found) {
            // This removes ActionListeners and labels.
            while (numToPop-- > 0) {
                l = (PBreadCrumbLink)stack.pop();
                if (l != mRootLink) {
                    l.removeActionListener(this);
                }
                remove(l);
            }
            if (stack.isEmpty()) {
               return true;
            }

            // If the match is the root, it is dropped too, returning to the empty display.
            // Otherwise the new top loses its separator.
            l = (PBreadCrumbLink)stack.peek();
            if (l == mRootLink) {
                remove(mRootLink);
                stack.pop();
            } else if (l != null) {
                l.resetLink();
            }
            refreshDisplay();
            return true;

        } else {
            return false;
        }
    }

    
    /**
     * Original texts are returned from bottom to top. An empty trail gives just the root text, so
     * the result always starts with the root and can be passed to establishLinks.
     */
    public Enumeration getLinks() {
        Enumeration elementsEnum = stack.elements();
        Vector realLinks = new Vector();
        if (stack.size() == 0) {
           // Return root node as link only if empty.
           realLinks.addElement(mRoot);
        }
        while (elementsEnum.hasMoreElements()) {
            PBreadCrumbLink l = (PBreadCrumbLink)elementsEnum.nextElement();
            realLinks.addElement(l.getOriginalText());
        }
        return realLinks.elements();
    }

    /**
     * Inverse of getLinks. The first element must equal the root text, or IllegalArgumentException
     * is thrown before anything changes. An empty enumeration leaves the trail as it is.
     */
    public void establishLinks(Enumeration elementsEnum)
            throws IllegalArgumentException {
        // Note: first element is expected to be root.
        if (elementsEnum.hasMoreElements()) {
            String tag = (String)elementsEnum.nextElement();
            if (tag == null || !tag.equals(mRoot)) {
                throw new IllegalArgumentException();
            }
            clear();
        }
        while (elementsEnum.hasMoreElements()) {
            String tag = (String)elementsEnum.nextElement();
            addLink(tag);
        }
    }

    /**
     * Makes the specified link the current link, storing the previous link.
     * @param link The identifier for the new current link.
     */
    public void addLink(String link) {
        // The root is pushed only together with the first real crumb, so it never sits alone on
        // the stack.
        if (stack.empty()) {
            stack.push(mRootLink);
            add(mRootLink);
        }
        PBreadCrumbLink lab = new PBreadCrumbLink(link);
        PBreadCrumbLink lastLink = null;
        if (!stack.empty()) {
            lastLink = (PBreadCrumbLink)stack.peek();
        }
        if (lastLink != null) {
            // The previous top becomes a clickable crumb with a separator; the new crumb stays
            // plain as the current one.
            lastLink.makeLink();
        }
        lab.addActionListener(this);
        stack.push(lab);
        add(lab);
        doLayout();
        revalidate();
        refreshDisplay();
    }

    /**
     * These listeners are called from actionPerformed, after the trail has been cut back to the
     * clicked crumb.
     */
    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(l);
    }

    /**
     * Moves the currently-active link back a level in the history stack.
     *
     * When the current link is the top-most link, this will move the display
     * cursor to the root link.
     * Do nothing if the display cursor is already the root link.
     */
    public void moveToPreviousLink() {
        // The peek after the pop relies on the root always lying below a real crumb. Popping the
        // last real crumb also drops the root.
        if (!stack.empty()) {
            // Pop off current link
            PBreadCrumbLink top = (PBreadCrumbLink)stack.pop();
            if (top != mRootLink) {
                top.removeActionListener(this);
            }
            remove(top);
            // Now refresh and remove root, if needed.
            top = (PBreadCrumbLink)stack.peek();
            if (top == mRootLink) {
                remove(mRootLink);
                stack.pop();
            } else if (top != null) {
                top.resetLink();
            }
            refreshDisplay();
        }
    }

    /**
     * Reset the bread crumb trail.
     */
    public void clear() {
        // Each pass removes one real crumb, and the root along with the last one, so the peek
        // never meets an empty stack.
        while (!stack.empty()) {
            PBreadCrumbLink top = (PBreadCrumbLink)stack.pop();
            if (top != mRootLink) {
                top.removeActionListener(this);
            }
            remove(top);
            top = (PBreadCrumbLink)stack.peek();
            if (top == mRootLink) {
                remove(mRootLink);
                stack.pop();
            }
        }
        refreshDisplay();
    }

    /**
     * Check if a link is stored in this breadCrumbs navigator.
     *
     * @param link  The identifier of the link to find.
     * @return Whether the link is stored in the breadcrumbs stack.
     */
    public boolean contains(String link) {
        if (stack.empty()) {
            return false;
        }
        String name = getCurrentLink();
        if (name != null && name.equals(link)) {
            return true;
        }
        PBreadCrumbLink l = null;
        Stack sCopy = (Stack)stack.clone();
        while (!sCopy.empty()) {
            l = (PBreadCrumbLink)sCopy.pop();
            if (l.equals(link)) {
                return true;
            }
        }
        return false;
    }

  /**
   * Handle an actionPerformed from anyone of the action bread crumb links
   * by going back to that point in the bread crumb trail.
   */
    public void actionPerformed(ActionEvent ae) {
        // The vetoable change fires first, so a veto leaves the trail unchanged. Crumbs above the
        // source are then removed, and listeners receive the original event whose source is the
        // crumb. The root is removed last, so it is still current while listeners run.
        try {
            PBreadCrumbLink source = (PBreadCrumbLink)ae.getSource();
            PBreadCrumbLink b = (PBreadCrumbLink)stack.peek();
            String old = b.getOriginalText();
            fireVetoableChange(LINK_CHANGE, old, source.getOriginalText());
            // The root is at the bottom, so this loop stops at the source before reaching it and
            // never removes the root's listener.
            while (b != source) {
               stack.pop();
               b.removeActionListener(this);
               remove(b);
               b = (PBreadCrumbLink)stack.peek();
            }
            firePropertyChange(LINK_CHANGE, old, source.getOriginalText());
            source.resetLink();
            Enumeration elementsEnum = listeners.elements();
            while (elementsEnum.hasMoreElements()) {
                ActionListener al = (ActionListener)elementsEnum.nextElement();
                al.actionPerformed(ae);
            }
            if (source == mRootLink) {
                remove(mRootLink);
                stack.pop();
            }
            refreshDisplay();
        } catch (EmptyStackException ese) {
            // Just void preparations for display of empty list.
        } catch (PropertyVetoException ve) {
            // For now, nothing.
        }
    }

    /**
     * Changing the size, even by one pixel and back, invalidates the panel so the layout runs
     * again. The net size is unchanged.
     */
    private void refreshDisplay() {
        // Use resize to invalidate, ensuring correct display.
        Dimension d = getSize();
        d.width++;
        setSize(d);
        d.width--;
        setSize(d);
    }
    
    Stack stack;
    String mRoot = null;
    PBreadCrumbLink mRootLink;
    Vector listeners;
}
