/*
 * Describes TimeSelector to JavaBeans introspection, so that visual tools can show its name, edit
 * its properties, wire its events and pick an icon. It gives one bean descriptor, fifteen property
 * descriptors that are all marked bound, one event set for property change listeners, and two
 * colour icon sizes. Each descriptor is built when the tool asks for it, and any introspection
 * failure is rethrown as an Error.
 */
package com.portal.pfc.ui.datetime;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information for the TimeSelector component, used by visual tools.
 */

public class TimeSelectorBeanInfo extends SimpleBeanInfo {

    /**
     * Every descriptor below is resolved against this class.
     */
    private static final Class beanClass = TimeSelector.class;

    public BeanDescriptor getBeanDescriptor() {
        // Passing null as the customizer class means tools get no customizer panel for this bean.
        BeanDescriptor bd = new BeanDescriptor(beanClass, null);
        bd.setDisplayName("TimeSelector");
        bd.setShortDescription("Allows selection of times");
        return bd;
    }

//**********************************************************************************
//**** Properties declaration
//**********************************************************************************
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // The name-and-class constructor looks for accessors by naming convention, so
            // "pattern" needs getPattern and setPattern on TimeSelector. If either is missing, an
            // IntrospectionException is thrown.
            PropertyDescriptor pattern = new PropertyDescriptor("pattern", beanClass);
            pattern.setBound(true);
            // Tools edit the pattern with TimePatternEditor instead of a plain text editor.
            pattern.setPropertyEditorClass(TimePatternEditor.class);
            PropertyDescriptor hour = new PropertyDescriptor("hour", beanClass);
            hour.setBound(true);
            PropertyDescriptor minutes = new PropertyDescriptor("minutes", beanClass);
            minutes.setBound(true);
            PropertyDescriptor seconds = new PropertyDescriptor("seconds", beanClass);
            seconds.setBound(true);
            // "background" maps to TimeSelector's getBackground and setBackground overrides, so it
            // edits the text field's colour. The "backgroundColor" property on the next line edits
            // the clock's colour instead.
            PropertyDescriptor background = new PropertyDescriptor("background", beanClass);
            background.setBound(true);
            PropertyDescriptor backgroundColor = new PropertyDescriptor("backgroundColor", beanClass);
            backgroundColor.setBound(true);
            PropertyDescriptor hourHandColor = new PropertyDescriptor("hourHandColor", beanClass);
            hourHandColor.setBound(true);
            PropertyDescriptor minuteHandColor = new PropertyDescriptor("minuteHandColor", beanClass);
            minuteHandColor.setBound(true);
            PropertyDescriptor secondHandColor = new PropertyDescriptor("secondHandColor", beanClass);
            secondHandColor.setBound(true);
            PropertyDescriptor hoursDotColor = new PropertyDescriptor("hoursDotColor", beanClass);
            hoursDotColor.setBound(true);
            PropertyDescriptor minutesDotColor = new PropertyDescriptor("minutesDotColor", beanClass);
            minutesDotColor.setBound(true);
            PropertyDescriptor hourOffset = new PropertyDescriptor("hourOffset", beanClass);
            hourOffset.setBound(true);
            PropertyDescriptor minutesOffset = new PropertyDescriptor("minutesOffset", beanClass);
            minutesOffset.setBound(true);
            PropertyDescriptor secondsOffset = new PropertyDescriptor("secondsOffset", beanClass);
            secondsOffset.setBound(true);
            // setTime fires a "time" property change with the old clock time and the new date, but
            // only for a non-null date.
            PropertyDescriptor time = new PropertyDescriptor("time", beanClass);
            time.setBound(true);
            PropertyDescriptor[] pd =
                    new PropertyDescriptor[]{
                            pattern,
                            hour,
                            minutes,
                            seconds,
                            background,
                            backgroundColor,
                            hourHandColor,
                            minuteHandColor,
                            secondHandColor,
                            hoursDotColor,
                            minutesDotColor,
                            hourOffset,
                            minutesOffset,
                            secondsOffset,
                            time
                    };
            return pd;
        } catch (IntrospectionException e) {
            // Turns the checked exception into an unchecked Error, so this method needs no throws
            // clause. One bad descriptor fails the whole array.
            throw new Error(e.toString());
        }
    }

//**********************************************************************************
//**** Events declaration
//**********************************************************************************
    public EventSetDescriptor[] getEventSetDescriptors() {
        try {
            // This constructor expects addPropertyChangeListener and removePropertyChangeListener
            // on the bean class, which JComponent provides.
            EventSetDescriptor changed = new EventSetDescriptor(
                    beanClass,
                    "propertyChange",
                    PropertyChangeListener.class,
                    "propertyChange");
            changed.setDisplayName("bound property change");
            EventSetDescriptor[] ed = new EventSetDescriptor[]{changed};
            return ed;
        } catch (IntrospectionException e) {
            throw new Error(e.toString());
        }
    }

    // Returns an image that can be used to represent the bean in toolboxes, toolbars, etc.
    public Image getIcon(int type) {
        if (type == java.beans.BeanInfo.ICON_COLOR_16x16) {
            // loadImage resolves the path relative to this class and returns null if the image
            // cannot be loaded.
            return loadImage("images/clock-selector16h.gif");
        }
        if (type == java.beans.BeanInfo.ICON_COLOR_32x32) {
            return loadImage("images/clock-selector32h.gif");
        }
        // Monochrome icon types and any other value get null, meaning no icon.
        return null;
    }
}
