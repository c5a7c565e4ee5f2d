package com.portal.pfc.ui;

import java.awt.Font;

/**
 * An individual link to be placed in a bread crumb navigation control.
 * @see PBreadCrumbs
 */
class PBreadCrumbLink extends Link {
    /**
     * Appended to every crumb that has become a link, so "Home" shows as "Home>".
     */
    public final static String SEPARATOR = ">";
    
    /**
     * Constructor - create a breadcrumb.
     * @param t  the text to display in the breadcrumb.
     */
    public PBreadCrumbLink(String t) {
        super(t);
        orgText = t;
        mIsLink = false;
    }

    /**
     * Keeps orgText in step, so a later makeLink or resetLink rebuilds from the new text rather
     * than the old one.
     */
    public void setText(String t) {
        super.setText(t);
        orgText = t;
    }

    public String getOriginalText() {
        return orgText;
    }

    /**
     * An overload, not an override of Object.equals. It compares the stored text without the
     * separator, so "Home" still matches while the crumb shows "Home>".
     */
    public boolean equals(String t) {
        return orgText.equals(t);
    }

    /**
     * Resets/unsets this link.
     */
    public void resetLink() {
        mIsLink = false;
        super.setText(orgText);
    }

    /**
     * Makes this link an actual link.
     */
    public void makeLink() {
        mIsLink = true;
        String tmp = orgText + SEPARATOR;
        super.setText(tmp);
    }

    /**
     * Runs each time the crumb is added to a displayable container. Bolding is derived from the
     * current font, so repeating it leaves the font bold.
     */
    public void addNotify() {
        super.addNotify();
        Font f = getFont();
        if (f != null) {
            setFont(f.deriveFont(Font.BOLD));
        }
    }

    protected String orgText;
}
