/*
 * Interface for a control bound to a JAnalogClock, which sets hour, minute and second values as
 * text.
 */
package com.portal.pfc.ui.datetime;

public interface TimeChanger {
  void setAnalogClockRef(JAnalogClock t);
  void setHoursVal(String val);
  void setMinutesVal(String val); 
  void setSecondsVal(String val); 
}
