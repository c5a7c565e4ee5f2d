/*
 * Describes the clock component to bean builder tools by overriding the descriptor methods of
 * SimpleBeanInfo. Tools take the display name, the property list and the single propertyChange
 * event set from here instead of introspecting the class themselves. Each property descriptor is
 * resolved against the accessor pairs of JAnalogClock, so renaming one of those accessors makes
 * descriptor creation fail. Icons come from image resources stored beside this class.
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

/** 
	<B>JAnalogClockBeanInfo</B> class is responsible for providing the bean properties to the 
Bean Builder.<BR>
	@see	java.lang.Object
	@see	java.beans.SimpleBeanInfo
*/ 
public class JAnalogClockBeanInfo extends SimpleBeanInfo {

	/** 
		Represents the JAnalogClock class, used as the target visual component.
	*/
	private static final Class beanClass = JAnalogClock.class;

	/** 
		Creates the bean descriptor for the bean.
	*/
	public BeanDescriptor getBeanDescriptor() {
		// A null customizer class leaves builders with only their generic property sheet.
		BeanDescriptor   bd = new BeanDescriptor( beanClass , null );

		bd.setDisplayName ("JAnalogClock");
		bd.setShortDescription ("Analog Clock View");
		return bd;
	}

	/**
	* Creates a crew of bound property descriptors for the bean.
	*/
	public PropertyDescriptor [] getPropertyDescriptors() {
		try {
			// Each constructor looks up the matching get or is method and the set method on the
			// clock class, and throws IntrospectionException if either is absent; setBound tells
			// tools that the setter fires propertyChange events.
			PropertyDescriptor  RefreshInterval    = new PropertyDescriptor ("refreshInterval", beanClass);
			RefreshInterval.setBound(true);
			PropertyDescriptor  BackgroundColor    = new PropertyDescriptor ("backgroundColor", beanClass);
			BackgroundColor.setBound(true);
			PropertyDescriptor  HourHandColor    = new PropertyDescriptor ("hourHandColor", beanClass);
			HourHandColor.setBound(true);
			PropertyDescriptor  MinuteHandColor    = new PropertyDescriptor ("minuteHandColor", beanClass);
			MinuteHandColor.setBound(true);
			PropertyDescriptor  SecondHandColor    = new PropertyDescriptor ("secondHandColor", beanClass);
			SecondHandColor.setBound(true);
			PropertyDescriptor  HoursDotColor    = new PropertyDescriptor ("hoursDotColor", beanClass);
			HoursDotColor.setBound(true);
			PropertyDescriptor  MinutesDotColor    = new PropertyDescriptor ("minutesDotColor", beanClass);
			MinutesDotColor.setBound(true);
			PropertyDescriptor  HourOffset    = new PropertyDescriptor ("hourOffset", beanClass);
			HourOffset.setBound(true);
			PropertyDescriptor  MinutesOffset    = new PropertyDescriptor ("minutesOffset", beanClass);
			MinutesOffset.setBound(true);
			PropertyDescriptor  SecondsOffset    = new PropertyDescriptor ("secondsOffset", beanClass);
			SecondsOffset.setBound(true);
			PropertyDescriptor  Hour    = new PropertyDescriptor ("hour", beanClass);
			Hour.setBound(true);
			PropertyDescriptor  Minutes    = new PropertyDescriptor ("minutes", beanClass);
			Minutes.setBound(true);
			PropertyDescriptor  Seconds    = new PropertyDescriptor ("seconds", beanClass);
			Seconds.setBound(true);
			PropertyDescriptor  time    = new PropertyDescriptor ("time", beanClass);
			time.setBound(true);

			// autoUpdateToolTipText is left out of this array, so tools neither show nor edit it.
			PropertyDescriptor pd[] = {RefreshInterval, BackgroundColor,
									   HourHandColor, MinuteHandColor,
									   SecondHandColor, HoursDotColor,
									   MinutesDotColor, HourOffset,
									   MinutesOffset, SecondsOffset,
									   Hour, Minutes, Seconds, time};

			return pd;

		} catch( IntrospectionException e ) {
			// A missing accessor is rethrown as an unchecked Error, so callers never receive a
			// partial property list.
			throw new Error(e.toString());
		}
	}

	/**
	* Creates a crew of event set descriptors for the 
	* bean.
	*/
	public EventSetDescriptor [] getEventSetDescriptors() {
		try {
			// This event set relies on addPropertyChangeListener and removePropertyChangeListener
			// inherited from the Swing component; the last argument names the single callback that
			// tools wire to.
			EventSetDescriptor changed = new EventSetDescriptor(
					beanClass, "propertyChange",
					PropertyChangeListener.class,
					"propertyChange");
			changed.setDisplayName("bound property change");
			
			EventSetDescriptor[] ed = {changed};
			
			return ed;
		} catch( IntrospectionException e ) {
			throw new Error(e.toString());
		}
	}

	/**
	* Returns the 16x16 or 32x32 color icon for this bean,
	* or null for any other icon type.
	*/
	public Image getIcon(int iconType) {
		if (iconType == BeanInfo.ICON_COLOR_16x16) {
			// loadImage resolves the path relative to this class's package and returns null when
			// the resource cannot be loaded.
			return loadImage("images/clock-selector16h.gif");
		} else if (iconType == BeanInfo.ICON_COLOR_32x32) {
			return loadImage("images/clock-selector32h.gif");
		} return null;
	}
}
