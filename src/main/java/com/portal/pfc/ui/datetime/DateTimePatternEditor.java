/*
 * Offers a builder tool a text editor and a pick-list for a date-time pattern string. One field
 * holds the value for every accessor here, and only setAsText notifies listeners. getTags lists
 * the locale's default date pattern first, then fixed SimpleDateFormat patterns.
 */
package com.portal.pfc.ui.datetime;

import java.beans.PropertyEditorSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 
 *  <p>A property-editor for a date-time pattern.
 *
 */
public class DateTimePatternEditor extends PropertyEditorSupport
{

  /**
   * Replaces the superclass's own value storage, so each accessor here reads or writes this field
   * instead.
   */
  private Object mObj = null;

  /**
   * Unlike the superclass setter, this one stores the object without firing a property change.
   */
  public void setValue( Object inObj )
  {
    mObj = inObj;
  }
  
  public Object getValue()
  {
    return( 
      mObj 
    );
  }
  
  public String getAsText()
  {
    return( 
      mObj.toString() 
    );
  }
  
  public void setAsText( String inStrPattern )
  {
    mObj = inStrPattern;
    // Lets listeners, such as a builder tool, push the newly typed pattern into the bean.
    firePropertyChange();
  }
  
  /**
   * A method to return a list of pre-determined date-time patterns
   * 
   */
  public String[] getTags()
  {
    // get a SimpleDateFormat so that we get the default date pattern for the locale

    DateFormat df = DateFormat.getDateInstance();
    df.setLenient( true );
    String strTodayPattern = null;
    // A pattern can only be read from a SimpleDateFormat; for any other DateFormat the first tag
    // remains null.
    if( df instanceof SimpleDateFormat )
    {
      SimpleDateFormat sdf = (SimpleDateFormat)df;
      strTodayPattern = sdf.toPattern();
    }     

    // Each date layout has five variants: hh and h give 12-hour hours, padded or not; HH and H
    // give 24-hour hours; m:s leaves minutes and seconds unpadded. The z group adds the time-zone
    // name.
    String[] tags = 
    {
      strTodayPattern,
      "MM-dd-yyyy hh:mm:ss a",
      "MM-dd-yyyy h:mm:ss a",
      "MM-dd-yyyy h:m:s a",
      "MM-dd-yyyy HH:mm:ss a",
      "MM-dd-yyyy H:mm:ss a",
      
      "MM-dd-yy hh:mm:ss a",
      "MM-dd-yy h:mm:ss a",
      "MM-dd-yy h:m:s a",
      "MM-dd-yy HH:mm:ss a",
      "MM-dd-yy H:mm:ss a",
  
      "MMM-dd-yyyy hh:mm:ss a",
      "MMM-dd-yyyy h:mm:ss a",
      "MMM-dd-yyyy h:m:s a",
      "MMM-dd-yyyy HH:mm:ss a",
      "MMM-dd-yyyy H:mm:ss a",
      
      "MMM-dd-yy hh:mm:ss a",
      "MMM-dd-yy h:mm:ss a",
      "MMM-dd-yy h:m:s a",
      "MMM-dd-yy HH:mm:ss a",
      "MMM-dd-yy H:mm:ss a",
      
      "dd-MMM-yy hh:mm:ss a",
      "dd-MMM-yy h:mm:ss a",
      "dd-MMM-yy h:m:s a",
      "dd-MMM-yy HH:mm:ss a",
      "dd-MMM-yy H:mm:ss a",
      
      "dd-MMM-yyyy hh:mm:ss a",
      "dd-MMM-yyyy h:mm:ss a",
      "dd-MMM-yyyy h:m:s a",
      "dd-MMM-yyyy HH:mm:ss a",
      "dd-MMM-yyyy H:mm:ss a",
      
      "dd-MMM-yyyy hh:mm:ss a z",
      "dd-MMM-yyyy h:mm:ss a z",
      "dd-MMM-yyyy h:m:s a z",
      "dd-MMM-yyyy HH:mm:ss a z",
      "dd-MMM-yyyy H:mm:ss a z",
      
      "dd-MM-yy hh:mm:ss a",
      "dd-MM-yy h:mm:ss a",
      "dd-MM-yy h:m:s a",
      "dd-MM-yy HH:mm:ss a",
      "dd-MM-yy H:mm:ss a",
      
      "dd-MM-yyyy hh:mm:ss a",
      "dd-MM-yyyy h:mm:ss a",
      "dd-MM-yyyy h:m:s a",
      "dd-MM-yyyy HH:mm:ss a",
      "dd-MM-yyyy H:mm:ss a",
      
    };
    return( tags );
  }
}
