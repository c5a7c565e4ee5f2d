/*
 * Describes MiniCal to JavaBeans tools, giving a display name, four bound properties, and one
 * event set for property change listeners. Introspection failures are turned into an Error,
 * because they point to a mismatch between the names given here and MiniCal's accessor methods.
 */
package com.portal.pfc.ui.datetime;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class MiniCalBeanInfo extends SimpleBeanInfo {

  private static final Class beanClass = MiniCal.class;

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = new BeanDescriptor(beanClass, null);
    bd.setDisplayName("Month Calendar");
    bd.setShortDescription("Monthly calendar view");
    return bd;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
	// PropertyDescriptor(name, class) looks for getSelectedDate and setSelectedDate on MiniCal and
	// throws IntrospectionException if they are not found.
	PropertyDescriptor selDate = 
	  new PropertyDescriptor("selectedDate", beanClass);
	selDate.setBound(true);

	PropertyDescriptor date = new PropertyDescriptor("date", beanClass);
	date.setBound(true);

	PropertyDescriptor todayColor =
	  new PropertyDescriptor("todayColor", beanClass);
	todayColor.setBound(true);

	PropertyDescriptor selDateColor =
	  new PropertyDescriptor("selectedDateColor", beanClass);
	selDateColor.setBound(true);

	PropertyDescriptor[] pd = {
	  selDate, date, todayColor, selDateColor
	};

	return pd;
    }
    catch (IntrospectionException e) {
	throw new Error(e.toString());
    }
  }

  public EventSetDescriptor[] getEventSetDescriptors() {
    try {
	EventSetDescriptor changed =
	  new EventSetDescriptor(beanClass, "propertyChange",
				 PropertyChangeListener.class,
				 "propertyChange");
	changed.setDisplayName("bound property change");

	EventSetDescriptor[] ed = { changed };

	return ed;
    }
    catch (IntrospectionException e) {
	throw new Error(e.toString());
    }
  }
}
