/*
 * Describes DateSelector to JavaBeans builder tools. It supplies a display name and a short
 * description, and four properties all flagged as bound, with pattern edited through
 * PatternEditor. It also gives one propertyChange event set and 16 and 32 pixel color icons.
 * Introspection failures are rethrown as Error, so a tool stops at the first bad descriptor
 * instead of getting partial data.
 */
package com.portal.pfc.ui.datetime;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DateSelectorBeanInfo extends SimpleBeanInfo {
   private static final Class beanClass= DateSelector.class;
    
    public BeanDescriptor getBeanDescriptor() {
    	BeanDescriptor bd= new BeanDescriptor(beanClass, null);
	bd.setDisplayName("Date Selector");
	bd.setShortDescription("Allows selection of dates");
		
	return bd;
    }
    
    /**
     * Each property name must match a getter and setter pair on DateSelector, or the descriptor
     * constructor throws IntrospectionException.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
    	try {
	   PropertyDescriptor pattern= new PropertyDescriptor("pattern", beanClass);
	   pattern.setBound(true);
	   pattern.setPropertyEditorClass(PatternEditor.class);
		    
	   PropertyDescriptor date= new PropertyDescriptor("date", beanClass);
	   date.setBound(true);
		    
	   PropertyDescriptor todayColor=
	      new PropertyDescriptor("todayColor", beanClass);
	   todayColor.setBound(true);
		    
	   PropertyDescriptor selDateColor=
	      new PropertyDescriptor("selectedDateColor", beanClass);
	   selDateColor.setBound(true);
		    
	   PropertyDescriptor[] pd=
	      new PropertyDescriptor[]{pattern, date, todayColor, selDateColor};
	   return pd;
	} catch (IntrospectionException e) {
	    throw new Error(e.toString());
	}
    }
    
    public EventSetDescriptor[] getEventSetDescriptors() {
    	try {
	      // Builds the event set from the add and remove methods for PropertyChangeListener that
	      // DateSelector inherits from its Swing superclasses.
	      EventSetDescriptor changed = new EventSetDescriptor(beanClass, "propertyChange",
                    PropertyChangeListener.class, "propertyChange");
            changed.setDisplayName("bound property change");
            EventSetDescriptor[] ed = new EventSetDescriptor[] { changed };
            return ed;
        } catch (IntrospectionException e) {
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int type) {
    	// Only the color icon sizes are supplied; monochrome requests get null.
    	if (type == BeanInfo.ICON_COLOR_16x16) {
	   return loadImage("images/date-selector16h.gif");
	}else if (type == BeanInfo.ICON_COLOR_32x32) {
	   return loadImage("images/date-selector32h.gif");
    	}
    
        return null;
    }
}
