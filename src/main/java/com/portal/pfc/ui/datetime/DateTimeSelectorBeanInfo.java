/*
 * Describes DateTimeSelector to JavaBeans introspection with a display name, 21 bound properties,
 * one property-change event set and two color icons. Each property descriptor is found by
 * accessor-name lookup on the bean class, and a lookup failure surfaces as an Error. The pattern
 * property is edited through DateTimePatternEditor, so tools offer its pattern list.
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
 * 
 *  <p>BeanInfo for use when DateTimeSelector is a JavaBean.
 *
 */
public class DateTimeSelectorBeanInfo extends SimpleBeanInfo
{

  
  /**
   * Every descriptor is resolved against this class, so renaming a DateTimeSelector accessor means
   * renaming the matching property string here.
   */
  private static final Class beanClass = DateTimeSelector.class; 


  /**
   * Returns the bean descriptor with the display name and
   * short description of the bean.
   */
  public BeanDescriptor getBeanDescriptor() 
  {
    // A null customizer class means tools get no bean-wide customizer panel, only per-property
    // editors.
    BeanDescriptor bd = new BeanDescriptor( beanClass, null );
    bd.setDisplayName( "Date/Time Selector" );
    bd.setShortDescription( "Allows selection of Dates and times" );
    
    return( bd );
  }
  
  public PropertyDescriptor[] getPropertyDescriptors() 
  {
    try
    {
      // This constructor looks for a read method named is or get plus the capitalized name and a
      // write method named set plus it, so pattern needs getPattern or isPattern and setPattern.
      // Bound tells tools that setting it fires a property change.
      PropertyDescriptor pattern = 
        new PropertyDescriptor( "pattern", beanClass );
      pattern.setBound( true );
      // Tools then show the choices from DateTimePatternEditor.getTags instead of a plain text
      // field.
      pattern.setPropertyEditorClass( DateTimePatternEditor.class );
      
      PropertyDescriptor hour = 
        new PropertyDescriptor( "hour", beanClass );
      hour.setBound( true );
      
      PropertyDescriptor minutes =
        new PropertyDescriptor( "minutes", beanClass );
      minutes.setBound( true );
      
      PropertyDescriptor seconds =
        new PropertyDescriptor( "seconds", beanClass );
      seconds.setBound( true );
      
      PropertyDescriptor background =
        new PropertyDescriptor( "background", beanClass );
      background.setBound( true );
      
      PropertyDescriptor foreground =
        new PropertyDescriptor( "foreground", beanClass );
      foreground.setBound( true );
      
      PropertyDescriptor clockBackgroundColor =
        new PropertyDescriptor( "clockBackgroundColor", beanClass );
      clockBackgroundColor.setBound( true );
      
      PropertyDescriptor hourHandColor =
        new PropertyDescriptor( "hourHandColor", beanClass );
      hourHandColor.setBound( true );
      
      PropertyDescriptor minuteHandColor =
        new PropertyDescriptor( "minuteHandColor", beanClass );
      minuteHandColor.setBound( true );
      
      PropertyDescriptor secondHandColor =
        new PropertyDescriptor( "secondHandColor", beanClass );
      secondHandColor.setBound( true );
      
      PropertyDescriptor hoursDotColor =
        new PropertyDescriptor( "hoursDotColor", beanClass );
      hoursDotColor.setBound( true );
      
      PropertyDescriptor minutesDotColor =
        new PropertyDescriptor( "minutesDotColor", beanClass );
      minutesDotColor.setBound( true );
          
      PropertyDescriptor hourOffset =
        new PropertyDescriptor( "hourOffset", beanClass );
      hourOffset.setBound( true );
      
      PropertyDescriptor minutesOffset =
        new PropertyDescriptor( "minutesOffset", beanClass );
      minutesOffset.setBound( true );
      
      PropertyDescriptor secondsOffset =
        new PropertyDescriptor( "secondsOffset", beanClass );
      secondsOffset.setBound( true );
      
      PropertyDescriptor dateTime =
        new PropertyDescriptor( "dateTime", beanClass );
      dateTime.setBound( true );
      
      PropertyDescriptor todayColor =
        new PropertyDescriptor( "todayColor", beanClass );
      todayColor.setBound( true );
      
      // Accessors are matched by the string selectedDateColor, not by this variable's name.
      PropertyDescriptor selDateColor =
        new PropertyDescriptor( "selectedDateColor", beanClass );
      selDateColor.setBound( true );
      
      PropertyDescriptor text =
        new PropertyDescriptor( "text", beanClass );
      text.setBound( true );
      
      PropertyDescriptor timeOptional =
        new PropertyDescriptor( "timeOptional", beanClass );
      timeOptional.setBound( true );
      
      PropertyDescriptor dateOnlyPattern =
        new PropertyDescriptor( "dateOnlyPattern", beanClass );
      dateOnlyPattern.setBound( true );
      
      // Tools receive the descriptors in this order. The trailing comma is legal Java and adds no
      // entry.
      PropertyDescriptor[] pd = 
      {
        pattern,
        hour,
        minutes,
        seconds,
        background,
        foreground,
        clockBackgroundColor,
        hourHandColor,
        minuteHandColor,
        secondHandColor,
        hoursDotColor,
        minutesDotColor,
        hourOffset,
        minutesOffset,
        secondsOffset,
        dateTime,
        todayColor,
        selDateColor,
        text,
        timeOptional,
        dateOnlyPattern,
      };
      
      return( pd );
    }
    catch( IntrospectionException e )
    {
      // The method signature cannot declare the checked IntrospectionException, so a missing
      // accessor is rethrown as an unchecked Error carrying only the message text.
      throw new Error( e.toString() );
    } 
  }
    
  public EventSetDescriptor[] getEventSetDescriptors() 
  {
    try
    {
      // From the event set name this expects addPropertyChangeListener and
      // removePropertyChangeListener on DateTimeSelector. The listener method propertyChange must
      // take a PropertyChangeEvent.
      EventSetDescriptor changed =
          new EventSetDescriptor(
                  beanClass, 
                  "propertyChange",
                  PropertyChangeListener.class, 
                  "propertyChange" );
        changed.setDisplayName("bound property change");
          
        EventSetDescriptor[] ed = 
        {
            changed
        };
        
      return( ed );
    }
    catch( IntrospectionException e )
    {
      throw new Error( e.toString() );
    } 
  }

  public Image getIcon( int iconKind ) 
  {
    // loadImage resolves the path as a resource relative to this class and yields null if it
    // cannot load it.
    if( iconKind == BeanInfo.ICON_COLOR_16x16 )
    {
      return( 
        loadImage( "images/date-time-selector16h.gif" ) 
      );
    }
    
    if( iconKind == BeanInfo.ICON_COLOR_32x32 )
    {
      return( 
        loadImage( "images/date-time-selector32h.gif" ) 
      );
    }

    // Monochrome and any other icon kinds get no icon.
    return( null );
  }
}
