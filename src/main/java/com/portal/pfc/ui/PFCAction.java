/*
 * Builds a Swing action whose name, toolbar label, tooltip, accelerator, mnemonic, icons and type
 * are read once, in the three-argument constructor, from keys made by appending fixed suffixes to
 * a token. Each key is looked up in the resource bundle first and in the properties second, and
 * the results are stored with putValue for toolbars and menubars to read. Subclasses supply
 * actionPerformed. A configured flag, true by default, is reported as the bound property
 * "configured".
 */
package com.portal.pfc.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Base class for actions to be used in conjunction with PFC toolbars and menubars.
 */
public abstract class PFCAction extends AbstractAction {
    //
    // Action properties (use with putValue, getValue):
    //
    public static final String ACCEL = "accelerator";
    /**
     * The RES_ suffixes are appended to the token to form lookup keys; for token "save", RES_ACCEL
     * gives key "save.accel", and its parsed KeyStroke is stored under ACCEL.
     */
    public static final String RES_ACCEL = ".accel";

    public static final String MNEM = "mnemonic";
    public static final String RES_MNEM = ".mnemonic";

    public static final String ICON_DISABLED = "disabledIcon";
    public static final String RES_ICON_DISABLED = ".icon.disabled";

    public static final String ICON_PRESSED = "pressedIcon";
    public static final String RES_ICON_PRESSED = ".icon.pressed";

    public static final String TOOLBAR_LABEL = "toolbar_label";
    public static final String RES_TOOLBAR_LABEL = ".tblabel";

    public static final String RES_NAME = ".name";

    public static final String RES_TOOLTIP = ".tooltip";
    public static final String RES_DESCRIPTION = ".desc";

    public static final String RES_ICON = ".icon";

    public static final String TYPE = "type";
    public static final String RES_TYPE = ".type";

    
    public PFCAction() {
        // Used if value or resource configuration is not externalized.
    }

    public PFCAction(String token, Properties props, ResourceBundle res) {
        // Every lookup below uses the token and both sources, so all three arguments are required.
        if (token == null || props == null || res == null) {
            throw new NullPointerException("parameters passed to PFCAction must not be null");
        }
        mToken = token;
        mProps = props;
        mRes = res;

        String key = token + RES_NAME;
        String value = getResource(key);
        putValue(Action.NAME, value);

        key = token + RES_TOOLBAR_LABEL;
        value = getResource(key);
        putValue(TOOLBAR_LABEL, value);

        key = token + RES_TOOLTIP;
        value = getResource(key);
        // The description key is read only when neither the bundle nor the properties define the
        // tooltip key.
        if (value == null) {
            // backup to description config if tooltip not defined.
            key = token + RES_DESCRIPTION;
            value = getResource(key);
        }
        putValue(Action.SHORT_DESCRIPTION, value);

        key = token + RES_ACCEL;
        value = getResource(key);
        KeyStroke ks = parseAccel(value);
        // An accelerator that is absent or cannot be parsed leaves ACCEL unset instead of storing
        // null.
        if (ks != null) {
            putValue(ACCEL, ks);
        }

        key = token + RES_MNEM;
        value = getResource(key);
        if (value != null) {
            // The mnemonic is stored as trimmed text, or as null when not configured.
            value = value.trim();
        }
        putValue(MNEM, value);

        key = token + RES_ICON;
        Icon icon = getIconResource(key);
        putValue(Action.SMALL_ICON, icon);

        key = token + RES_ICON_DISABLED;
        icon = getIconResource(key);
        putValue(ICON_DISABLED, icon);

        key = token + RES_ICON_PRESSED;
        icon = getIconResource(key);
        putValue(ICON_PRESSED, icon);

        key = token + RES_TYPE;
        value = getResource(key);
        putValue(TYPE, value);
    }

    /**
     * Return the token used to configure this action.
     */
    public String getToken() {
        return mToken;
    }
    
    public void setConfigured(boolean configured) {
        boolean oldValue = mConfigured;
        // An event fires only on a real change, so repeating the current value notifies no one.
        if (oldValue != configured) {
            mConfigured = configured;
            firePropertyChange("configured", new Boolean(oldValue), new Boolean(configured));
        }
    }

    /**
     * Return whether this action is configured.
     */
    public boolean isConfigured()  {
        return mConfigured;
    }

    /**
     * Retrieve a customized component to be place in a toolbar.  If NULL (default)
     * is returned, a default button (with an action as appropriate) will be added.
     * @return null take default base on action.
     */
    public Component getCustomToolbarComponent() {
        return null;
    }

    //
    // Abstract methods
    //

    abstract public void actionPerformed(ActionEvent ae);

    /**
     * Returns the bundle's value, falls back to the properties only when the bundle throws
     * MissingResourceException, and returns null when neither has the key.
     */
    private String getResource (String key) {
        String s = null;

        try {
            s = mRes.getString(key);
        } catch (MissingResourceException mrex) {
            s = mProps.getProperty(key);
        }
        return s;
    }

    private Icon getIconResource(String key) {
        Icon icon = null;

        String iconName = getResource(key);
        if (iconName != null && iconName.length() > 0) {
            // The icon name is resolved through the runtime subclass's Class.getResource, so a
            // relative name resolves against that subclass's package; an empty name or an
            // unresolved URL yields a null icon.
            URL url = this.getClass().getResource(iconName);
            if (url != null)
                icon = new ImageIcon(url);
        }
        return icon;
    }

    private KeyStroke parseAccel(String accelText) {
        if (accelText == null) {
            return null;
        }

        // Only the first dash splits modifiers from the key, and unknown modifier letters are
        // ignored; for "cs-F5" the prefix "cs" sets SHIFT_MASK and CTRL_MASK, and the key part
        // becomes "F5".
        int dash = accelText.indexOf("-");
        int mask = 0;
        String opr = accelText;
        if (dash != -1) {
            opr = accelText.substring(0, dash);
            opr = opr.toLowerCase();
            for (int i = opr.length() - 1; i >= 0; i--) {
                switch(opr.charAt(i)) {
                    case 's': mask = mask | InputEvent.SHIFT_MASK;
                        break;
                    case 'c': mask = mask | InputEvent.CTRL_MASK;
                        break;
                    case 'm': mask = mask | InputEvent.META_MASK;
                        break;
                    case 'a': mask = mask | InputEvent.ALT_MASK;
                        break;
                }
            }
            opr = accelText.substring(dash+1);
        }
        opr = opr.toUpperCase().trim();
        // A multi-character key name is matched against KeyEvent's public fields by name, so "F5"
        // selects VK_F5's value; no matching field, or a SecurityException, gives null.
        if (opr.length() > 1) {
            // Likely a full word that must map to a keyEvent.VK_... on KeyEvent class
            try {
                String keyName = "VK_" + opr;
                // get all the public fields on KeyEvent class
                Field[] flds = KeyEvent.class.getFields();
                for (int i = 0; i < flds.length; i++) {
                    try {
                        String name = flds[i].getName();
                        if (name.equals(keyName)) {
                            return KeyStroke.getKeyStroke(flds[i].getInt(null), mask);
                        }
                    }
                    catch (java.lang.IllegalAccessException iae) {}
                    catch (java.lang.IllegalArgumentException iare) {}
                }

                return null;
            } catch (SecurityException se) {
                return null;
            }
        } else if (opr.length() != 0) {
            // A single character, uppercased, is widened to an int and passed as the key code; for
            // "c-x" this is 'X' with CTRL_MASK. Text that is empty after the dash gives null.
            return KeyStroke.getKeyStroke(opr.charAt(0), mask);
        } else {
            return null;
        }
    }

    private String mToken;
    private Properties mProps;
    private ResourceBundle mRes;
    /**
     * Starts true, so an action counts as configured until setConfigured(false) is called.
     */
    private boolean mConfigured = true;
}
