package com.portal.pfc.ui.datetime;

/**
 * A navigation panel for a MiniCal. DateSelector installs one, SpinnerChanger by default, before
 * showing the calendar.
 */
public interface DateChanger {

    /**
     * Sets the mini calendar this changer works with.
     */
    public void setMiniCalRef(MiniCal mc);
}
