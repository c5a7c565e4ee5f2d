/*
 * Property editor for a time pattern string, which stores values and text unchanged and fires a
 * change when text is set. Its tags start with the default locale's time pattern, or null if that
 * format is not a SimpleDateFormat, followed by fixed 12-hour and 24-hour patterns, with and
 * without a time zone.
 */
package com.portal.pfc.ui.datetime;

import java.beans.PropertyEditorSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TimePatternEditor extends PropertyEditorSupport {

  private Object mObj = null;

  public void setValue(Object o) {
    mObj = o;
  }

  public Object getValue() {
    return mObj;
  }

  public String getAsText() {
    return mObj.toString();
  }

  public void setAsText(String s) {
    mObj = s;
    firePropertyChange();
  }

  public String [] getTags() {
    DateFormat df = DateFormat.getTimeInstance();
    df. setLenient(true);
    String pattern = null;

    if (df instanceof SimpleDateFormat) {
	SimpleDateFormat sdf = (SimpleDateFormat) df;
	pattern = sdf.toPattern();
    }

    String[] s = {
	pattern,

	"hh:mm:ss a",
	"h:m:s a",

	"HH:mm:ss",
	"H:mm:ss",

	"hh:mm:ss z",
	"h:mm:ss z",
	"HH:mm:ss z",
	"H:mm:ss z",

	"hh:mm:ss a z",
	"h:mm:ss a z",
	"HH:mm:ss a z",
	"H:mm:ss a z"
    };

    return s;
  }
}
