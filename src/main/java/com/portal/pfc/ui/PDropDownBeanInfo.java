package com.portal.pfc.ui;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

/**
 * Defines the bean info for the PFC drop down.
 */
public class PDropDownBeanInfo extends SimpleBeanInfo {
    // Class of the described bean
    private final static Class beanClass = PDropDown.class;

    public PDropDownBeanInfo() {
    }

/**
 * Gets the bean's <code>BeanDescriptor</code>s.
 * @return BeanDescriptor describing the top-level bean.
 *          All Bean Info objects should, at a minimum, provide 
 *          this descriptor.
 */
    public BeanDescriptor getBeanDescriptor() {
        // No customizer class is given; the display name and description are what builder tools
        // show for this bean.
        BeanDescriptor  bd = new BeanDescriptor(beanClass, null);
        bd.setDisplayName("Drop Down");
        bd.setShortDescription("DropDown menu");
        return bd;
    }

/**
 * Method to find image for toolbar representation of form component.
 */
    public Image getIcon(int type) {
        // Only the two colour sizes have images; any other type returns null, meaning no icon.
        if (type == BeanInfo.ICON_COLOR_16x16)
            return loadImage("images/drop-down16h.gif");
        else if (type == BeanInfo.ICON_COLOR_32x32)
            return loadImage("images/drop-down32h.gif");
        else
           return null;
    }
}
