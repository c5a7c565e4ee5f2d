/*
 * Property editor for a date pattern string, which stores any value or text unchanged and notifies
 * listeners when text is set. Its tags list the default locale's date pattern first, or null if
 * that format is not a SimpleDateFormat, followed by fixed month, day and year patterns.
 */
package com.portal.pfc.ui.datetime;

import java.beans.PropertyEditorSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class PatternEditor extends PropertyEditorSupport {

  Object obj;

  public void setValue(Object o) {
    obj = o;
  }

  public Object getValue() {
    return obj;
  }

  public String getAsText() {
    return obj.toString();
  }

  public void setAsText(String s) {
    obj = s;
    firePropertyChange();
  }

  public String[] getTags() {
    DateFormat df = DateFormat.getDateInstance();
    df.setLenient(false);
    String pattern = null;

    if (df instanceof SimpleDateFormat) {
	SimpleDateFormat sdf = (SimpleDateFormat) df;
	pattern = sdf.toPattern();
    }

    String[] s = {
	pattern,
	"MM-dd-yyyy",
	"MM-dd-yy",
	"MMM-dd-yyyy",
	"MMM-dd-yy",
	"dd-MMM-yy",
	"dd-MMM-yyyy",
	"dd-MM-yy",
	"dd-MM-yyyy"
    };
	
    return s;
  }

}
