package com.portal.pfc.ui.datetime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;

/** 
<B>JAnalogClock</B> is an analog clock that can be configured through several properties.<BR>
When running, the clock displays the local time (by default, the time is also shown 
in a tool tip text, but this behaviour can be changed).<BR>
<BR>
See the declared properties in the next list:<BR>

<UL>
	<LI>refreshInterval: defines the refresh rate of the visual component, 
	in miliseconds.
	<LI>autoUpdateToolTipText: if this property is true, the tool tip text is 
	updated everytime that the clock is updated.
	<LI>backgroundColor: the background color of the clock.
	<LI>hourHandColor: the color of the hour needle.
	<LI>minuteHandColor: the color of the minutes needle.
	<LI>secondHandColor: the color of the seconds needle.
	<LI>hoursDotColor: the color of the dots that represents the hours .
	<LI>minutesDotColor: the color of the dots that represents the minutes.
	<LI>hourOffset: the offset for the current hour, relative to the default 
	local hour.
	<LI>minutesOffset: the offset for the current minutes, relative to the default 
	local minutes.
	<LI>secondsOffset: the offset for the current seconds, relative to the default 
	local seconds.
	<LI>hour: the current hour number, not applicable if the default local 
	hour is using.
	<LI>minutes: the current minutes number, not applicable if the default 
	local minutes is using.
	<LI>seconds: the current seconds number, not applicable if the default 
	local seconds is using.
	<LI>time: the current date and time.

</UL>
All the properties except autoUpdateToolTipText are bound.<BR>
There are three possible constructors for this control, and the 
default one accepts no arguments. The other ones accept a 
Date object or integer values to define the initial time. <BR>
<BR>
@see	java.lang.Object.
@see	javax.swing.JPanel.
*/
public class JAnalogClock extends JPanel 
									   implements Runnable{
	/**
		Represents the thread which holds the runnable component. 
	*/
	private Thread      mThreadClock    = null;

	/**
		Represents the background color of the visual component.
	*/
	private Color       mBackgroundColor    = null;

	/**
		Represents the color of the hour hand.
	*/
	private Color       mHourHandColor    = null;

	/**
		Represents the color of the minutes hand.
	*/
	private Color       mMinuteHandColor    = null;

	/**
		Represents the color of the seconds hand.
	*/
	private Color       mSecondHandColor    = null;

	/**
		Represents the color of each dot that represents the hours.
	*/
	private Color       mHoursDotColor    = null;

	/**
		Represents the color of each dot that represents the minutes.
	*/
	private Color       mMinutesDotColor    = null;

	/**
		Represents the old background color of the visual component.
	*/
	private Color       mOldBackgroundColor    = null;

	/**
		Represents the old color of the hour hand.
	*/
	private Color       mOldHourHandColor    = null;

	/**
		Represents the old color of the minutes hand.
	*/
	private Color       mOldMinuteHandColor    = null;

	/**
		Represents the old color of the seconds hand.
	*/
	private Color       mOldSecondHandColor    = null;

	/**
		Represents the old color of each dot that represents the hours. 
	*/
	private Color       mOldHoursDotColor    = null;

	/**
		Represents the old color of each dot that represents the minutes. 
	*/
	private Color       mOldMinutesDotColor    = null;

	/**
	Represents the x coordinates of a polygon which will be displayed
	as a needle.
	*/
	private int         mXPoint[]           = new int[4];

	/**
	Represents the y coordinates of a polygon which will be displayed
	as a needle.
	*/
	private int         mYPoint[]           = new int[4];

	/** 
		Represents an image which should compose the buffer 
	which is painted on the screen.
	*/
	private Image       mImageBuffer    = null;

	/** 
		Represents the current hour number.
	*/
	private int         mNewHour	    = 0;

	/** 
		Represents the current minutes number.
	*/
	private int         mNewMinute	    = 0;

	/** 
		Represents the current seconds number.
	*/
	private int         mNewSecond	    = 0;

	/** 
		Represents the current hour offset.
	*/
	private int         mCurrHourOffset		= 0;

	/** 
		Represents the current minutes offset.
	*/
	private int         mCurrMinuteOffset		= 0;

	/** 
		Represents the current seconds offset.
	*/
	private int         mCurrSecondOffset		= 0;

	/** 
		Represents the run state of the visual component.
	*/
	private boolean mIsRunning = false;

	/** 
		Represents the internal calendar used when the visual component is not
	running.
	*/
	private Calendar mInternalCal = null;

	/** 
		Represents the previous hour number.
	*/
	private int         mPrevHour	    = 0;

	/** 
		Represents the previous minute number.
	*/
	private int         mPrevMinute	    = 0;

	/** 
		Represents the previous second number.
	*/
	private int         mPrevSecond	    = 0;

	/** 
		Represents the previous hour offset.
	*/
	private int         mPrevHourOffset		= 0;

	/** 
		Represents the previous minutes offset.
	*/
	private int         mPrevMinuteOffset		= 0;

	/** 
		Represents the previous seconds offset.
	*/
	private int         mPrevSecondOffset		= 0;

	/**
		Represents the new refresh interval 
	(defined in miliseconds).
	*/
	private int         mRefreshInterval  	= 0;

	/**
		Represents the old refresh interval 
	(defined in miliseconds).
	*/
	private int         mOldRefreshInterval  	= 0;

	/**
		Represents the old Dimension object that stores the 
	control height and width.
	*/
	private Dimension         mOldDim  	= null;

	/**
		Represents the new Dimension object that stores the current 
	control height and width.
	*/
	private Dimension         mNewDim  	= null;

	/** 
		Determines if this visual component should autoupdate the tool tip text 
	that inform the current time.
	*/
	private boolean     mAutoUpdateTT		= true;

	/**
	The default constructor assumes that the local present 
	hour time is beeing used.
	*/
	public JAnalogClock() {
		mInternalCal = Calendar.getInstance(); // Creates an instance of the calendar object
		init();
	}

	/**
	This constructor is available to create an instance of this component 
	with an specific predefined hour time.
	*/
	public JAnalogClock(Date InDate) {
		mInternalCal = Calendar.getInstance(); // Creates an instance of the calendar object
		mInternalCal.setTime(InDate);
		init();
	}

	/**
	This constructor is available to create an instance of this component 
	with an specific predefined hour time.
	*/
	public JAnalogClock(int hour, int minute, int second) {
		mInternalCal = Calendar.getInstance(); // Creates an instance of the calendar object
		mInternalCal.set(Calendar.HOUR_OF_DAY, hour);
		mInternalCal.set(Calendar.MINUTE, minute);
		mInternalCal.set(Calendar.SECOND, second);
		init();
	}

	/**
		Updates the tool tip text.
	*/
	private void UpdateToolTipText() {
		if (mAutoUpdateTT) {
			String TimeStr		= null;
			DateFormat tf		= DateFormat.getTimeInstance();
			Calendar mCal		= Calendar.getInstance(); // Creates an instance of the calendar object

			mCal.set(Calendar.HOUR_OF_DAY, mNewHour);
			mCal.set(Calendar.MINUTE, mNewMinute);
			mCal.set(Calendar.SECOND, mNewSecond);

			TimeStr	= tf.format(mCal.getTime());

			setToolTipText(TimeStr);
		}
	}

	/**
		Defines a new value for the refresh interval of the visual component.
		@param	interval The new value for the refresh interval.
	*/
	public void setRefreshInterval(int interval) {
		// Values below 1 are ignored, so the sleep in run() never receives zero or a negative
		// interval from this setter.
		if (interval < 1) return;
		mOldRefreshInterval       = mRefreshInterval;

		// The event fires before the field changes, so a listener that calls getRefreshInterval()
		// during notification still reads the old value. The new interval takes effect at the next
		// sleep in run().
		firePropertyChange("refreshInterval",
						   new Integer(mOldRefreshInterval),
						   new Integer(interval));

		mRefreshInterval   = interval;
	}

	/**
		Returns the refresh interval of the visual component.
		@return	Returns the refresh interval.
	*/
	public int getRefreshInterval() {
		return mRefreshInterval;
	}

	/**
	Determines whether the tool tip text should be updated or not.
	@param autoUpdateToolTipText True if the tool tip text should be 
	updated everytime that the clock time is changed, false otherwise.
	*/
	public void setAutoUpdateToolTipText(boolean autoUpdateToolTipText) {
		mAutoUpdateTT	= autoUpdateToolTipText;
	}

	/**
	Returns the current value for the auto update tool tip text property.
	@return	Returns the current value for the auto update tool tip text property.
	*/
	public boolean isAutoUpdateToolTipText() {
		return mAutoUpdateTT;
	}

	/**
		Defines a new value for the background color for the visual component.
		@param	c The new background color.
	*/
	public void setBackgroundColor(Color c) {
		if (c == null) return;
		mOldBackgroundColor	= mBackgroundColor;

		firePropertyChange("backgroundColor",
						   mOldBackgroundColor,
						   c);

		mBackgroundColor	= c;
	}

	/**
		Returns the background color of the visual component.
		@return	Returns the background color of the visual component.
	*/
	public Color getBackgroundColor() {
		return mBackgroundColor;
	}

	/**
		Defines a new value for the hour hand color for the visual component.
		@param	c The new hour hand color.
	*/
	public void setHourHandColor(Color c) {
		if (c == null) return;
		mOldHourHandColor	= mHourHandColor;

		firePropertyChange("hourHandColor",
						   mOldHourHandColor,
						   c);

		mHourHandColor	= c;
	}

	/**
		Returns the hour hand color of the visual component.
		@return	Returns the hour hand color of the visual component.
	*/
	public Color getHourHandColor() {
		return mHourHandColor;
	}

	/**
		Defines a new value for the minute hand color for the visual component.
		@param	c The new minute hand color.
	*/
	public void setMinuteHandColor(Color c) {
		if (c == null) return;
		mOldMinuteHandColor	= mMinuteHandColor;

		firePropertyChange("minuteHandColor",
						   mOldMinuteHandColor,
						   c);

		mMinuteHandColor	= c;
	}

	/**
		Returns the minute hand color of the visual component.
		@return	Returns the minute hand color of the visual component.
	*/
	public Color getMinuteHandColor() {
		return mMinuteHandColor;
	}

	/**
		Defines a new value for the second hand color for the visual component.
		@param	c The new second hand color.
	*/
	public void setSecondHandColor(Color c) {
		if (c == null) return;
		mOldSecondHandColor	= mSecondHandColor;

		firePropertyChange("secondHandColor",
						   mOldSecondHandColor,
						   c);

		mSecondHandColor	= c;
	}

	/**
		Returns the second hand color of the visual component.
		@return	Returns the second hand color of the visual component.
	*/
	public Color getSecondHandColor() {
		return mSecondHandColor;
	}

	/**
		Defines a new value for the hour dot color for the visual component.
		@param	c The new hour dot color.
	*/
	public void setHoursDotColor(Color c) {
		if (c == null) return;
		mOldHoursDotColor	= mHoursDotColor;

		firePropertyChange("hoursDotColor",
						   mOldHoursDotColor,
						   c);

		mHoursDotColor	= c;
	}

	/**
		Returns the hour dot color of the visual component.
		@return	Returns the hour dot color of the visual component.
	*/
	public Color getHoursDotColor() {
		return mHoursDotColor;
	}

	/**
		Defines a new value for the minutes dot color for the visual component.
		@param	c The new minutes dot color.
	*/
	public void setMinutesDotColor(Color c) {
		if (c == null) return;
		mOldMinutesDotColor	= mMinutesDotColor;

		firePropertyChange("minutesDotColor",
						   mOldMinutesDotColor,
						   c);

		mMinutesDotColor	= c;
	}

	/**
		Returns the minutes dot color of the visual component.
		@return	Returns the minutes dot color of the visual component.
	*/
	public Color getMinutesDotColor() {
		return mMinutesDotColor;
	}

	/**
		Defines a new value for the hour offset for the visual component.
		@param	value The new hour offst.
	*/
	public void setHourOffset(int value) {
		// Offsets from -24 to 24 inclusive are accepted. GetCurrentDateTime wraps the sum with a
		// single add or subtract, which is only enough while the offset stays inside this range.
		// For example, hour 23 with offset 24 gives 47, which wraps to 23.
		if (value > 24 || value < -24) return;

		mPrevHourOffset	= mCurrHourOffset;

		firePropertyChange("hourOffset",
						   new Integer(mPrevHourOffset),
						   new Integer(value));

		mCurrHourOffset	= value;
	}

	/**
		Returns the hour offset of the visual component.
		@return	Returns the hour offset of the visual component.
	*/
	public int getHourOffset() {
		return mCurrHourOffset;
	}

	/**
		Defines a new value for the minute offset for the visual component.
		@param	value The new minute offst.
	*/
	public void setMinutesOffset(int value) {
		// The range is -60 to 60 for the same single-wrap reason. The minute offset never carries
		// into the hour: 10:50 with an offset of 15 is shown as 10:05.
		if (value > 60 || value < -60) return;

		mPrevMinuteOffset	= mCurrMinuteOffset;

		firePropertyChange("minutesOffset",
						   new Integer(mPrevMinuteOffset),
						   new Integer(value));

		mCurrMinuteOffset	= value;
	}

	/**
		Returns the minutes offset of the visual component.
		@return	Returns the minutes offset of the visual component.
	*/
	public int getMinutesOffset() {
		return mCurrMinuteOffset;
	}

	/**
		Defines a new value for the second offset for the visual component.
		@param	value The new second offset.
	*/
	public void setSecondsOffset(int value) {
		// The range is -60 to 60. The second offset never carries into the minute.
		if (value > 60 || value < -60) return;

		mPrevSecondOffset	= mCurrSecondOffset;

		firePropertyChange("secondsOffset",
						   new Integer(mPrevSecondOffset),
						   new Integer(value));

		mCurrSecondOffset	= value;
	}

	/**
		Returns the seconds offset of the visual component.
		@return	Returns the seconds offset of the visual component.
	*/
	public int getSecondsOffset() {
		return mCurrSecondOffset;
	}

	/**
		Defines a new value for the current hour for the visual component.
		@param	value The new hour for the clock.
	*/
	public void setHour(int value) {
		int currval = 0;
		int prevval = 0;

		if (value > 23 || value < 0) return;

		currval	= mInternalCal.get(Calendar.HOUR_OF_DAY);
		prevval	= currval;

		// While the clock runs, GetCurrentDateTime overwrites these fields with the system time on
		// every repaint, so this value only persists while the clock is stopped.
		mInternalCal.set(Calendar.HOUR_OF_DAY, value);

		firePropertyChange("hour",
						   new Integer(prevval),
						   new Integer(value));

		UpdateToolTipText();
		repaint();
	}

	/**
		Returns the current hour of the visual component.
		@return	Returns the current hour of the visual component.
	*/
	public int getHour() {
		return mInternalCal.get(Calendar.HOUR_OF_DAY);
	}

	/**
		Defines a new value for the current minutes for the visual component.
		@param	value The new minutes for the clock.
	*/
	public void setMinutes(int value) {
		int currval = 0;
		int prevval = 0;

		if (value > 59 || value < 0) return;

		currval	= mInternalCal.get(Calendar.MINUTE);
		prevval	= currval;

		mInternalCal.set(Calendar.MINUTE, value);

		firePropertyChange("minutes",
						   new Integer(prevval),
						   new Integer(value));

		UpdateToolTipText();
		repaint();
	}

	/**
		Returns the current minutes of the visual component.
		@return	Returns the current minutes of the visual component.
	*/
	public int getMinutes() {
		return mInternalCal.get(Calendar.MINUTE);
	}

	/**
		Defines a new value for the current seconds for the visual component.
		@param	value The new seconds for the clock.
	*/
	public void setSeconds(int value) {
		int currval = 0;
		int prevval = 0;

		if (value > 59 || value < 0) return;

		currval	= mInternalCal.get(Calendar.SECOND);
		prevval	= currval;

		mInternalCal.set(Calendar.SECOND, value);

		firePropertyChange("seconds",
						   new Integer(prevval),
						   new Integer(value));

		UpdateToolTipText();
		repaint();
	}

	/**
		Returns the current seconds of the visual component.
		@return	Returns the current seconds of the visual component.
	*/
	public int getSeconds() {
		return mInternalCal.get(Calendar.SECOND);
	}

	/**
	Overridden property so that this component never takes part in focus traversal.
	@return Returns false in every case.
	*/
	public boolean isFocusTraversable() {
		return false;
	}

	/**
		Defines a new value for the current date and time used by the
	visual component.
		@param	InTime The new date/time used to set the clock.
	*/
	public void setTime(Date InTime) {
		Date oldTime = mInternalCal.getTime();

		firePropertyChange("time",
						   oldTime,
						   InTime);

		mInternalCal.setTime(InTime);
	}

	/**
		Returns the current date and time of the visual component.
		@return	Returns the current date and time of the visual component.
	*/
	public Date getTime() {
		return mInternalCal.getTime();
	}

	/**
		Method to start the clock image. This method also is responsible for 
	starting the internal thread, that consists in a loop (thread) which repaints the 
	visual component.
	*/
	public void start() {
		// The image buffer is created before the thread starts, so the first repaint has a buffer
		// to draw into.
		CreateImageSpace();

		// Only one painting thread exists. Calling start again while running does not start
		// another.
		if (mThreadClock == null) {
			mThreadClock = new Thread(this);
			// This flag is set before the thread starts, so the first tick already reads the
			// system clock instead of the internal calendar.
			mIsRunning = true;
			mThreadClock.start();
		}
	}

	/** 
	This method is responsible for stopping the loop that handles the clock image.	
	*/
	public void stop() {
		Thread TempThread = mThreadClock;

		// Clearing the field first makes the loop condition in run() fail even if the interrupt
		// arrives between sleeps.
		mThreadClock = null;

		try {
			// If start was never called, this call throws on the null reference and the catch
			// absorbs it, so stop before start does not throw.
			TempThread.interrupt();
		} catch (Exception e) {
			TempThread = null;
		}

		mImageBuffer = null;
		mIsRunning = false;
		TempThread = null;
	}

	/**
	Method which implements the repainting loop.
	*/
	public void run() {
		// The loop ends when stop replaces mThreadClock, or when an interrupt arrives during the
		// sleep.
		while (Thread.currentThread() == mThreadClock) {
			repaint();

			try {
				// The interval is read on each pass, so a new refreshInterval applies from the
				// next tick.
				Thread.sleep(mRefreshInterval);
			}
			catch (InterruptedException e) { break;}
		}
	}

	/**
	Indicates the current state of the clock.
	@return Returns true if the thread is running, false otherwise.
	*/
	public boolean isRunning() {
		return mIsRunning;
	}

	/**
		Forces the visual component to update this control.
		@param	g	An instance for the <B>Graphics</B> object.
	*/
	public void update(Graphics g) {
		int centerX				= 0;
		int centerY				= 0;
		double radius1			= 0;
		double radius2			= 0;
		double posMinute		= 0;
		double posHour			= 0;
		double posSecond		= 0;
		Graphics graphBuffer	= null;
		Dimension dim			= null;

		// This refreshes mNewHour, mNewMinute and mNewSecond, with offsets applied, before
		// anything is drawn.
		GetCurrentDateTime();

		// This relies on paint having called CreateImageSpace first, so mImageBuffer holds an
		// image of the current size.
		graphBuffer	= mImageBuffer.getGraphics();
		DrawBackground(graphBuffer);

		dim			= getSize();
		// Halving the size gives the centre. At the default 80x80 size: centre (40,40), minute
		// hand length 30, half-width 1.6.
		centerX		= dim.width >> 1;
		centerY		= dim.height >> 1;
		radius1		= Math.min(centerX, centerY) * 0.75;
		radius2		= Math.min(centerX, centerY) * 0.04;

		// Draws the minutes needle
		posMinute	= 0;

		// When running, we can use the seconds to add a slight motion to the minutes
		if (isRunning()) {
			// Angle 0 points at 12 and grows clockwise. For example, 15:30 gives PI*(0.5 +
			// 30/1800) ≈ 1.62 rad, about 93 degrees, so the minute hand moves a little each
			// second.
			posMinute	= Math.PI * ((mNewMinute / 30.0) + (mNewSecond / 1800.0));
		} else {
			posMinute	= Math.PI * (mNewMinute / 30.0);
		}

		// Point 0 is the tail, 2*radius2 behind the centre. Point 2 is the tip at radius1. Points
		// 1 and 3 are the sides at radius2. The y values subtract cos because screen y grows
		// downward.
		mXPoint[0]  = (int) Math.round(centerX - 2 * radius2 *
									   Math.sin(posMinute)) - 1;
		mXPoint[1]  = (int) Math.round(centerX - radius2 *
									   Math.cos(posMinute));
		mXPoint[2]  = (int) Math.round(centerX + radius1 *
									   Math.sin(posMinute)) + 1;
		mXPoint[3]  = (int) Math.round(centerX + radius2 *
									   Math.cos(posMinute));

		mYPoint[0]  = (int) Math.round(centerY + 2 * radius2 *
									   Math.cos(posMinute)) - 1;
		mYPoint[1]  = (int) Math.round(centerY - radius2 *
									   Math.sin(posMinute));
		mYPoint[2]  = (int) Math.round(centerY - radius1 *
									   Math.cos(posMinute)) + 1;
		mYPoint[3]  = (int) Math.round(centerY + radius2 *
									   Math.sin(posMinute));

		graphBuffer.setColor(mMinuteHandColor);
		graphBuffer.fillPolygon(mXPoint, mYPoint,4);

		// The way to show the border is imperative, so we used the
		// logic if, to alternate the color, depending on the
		// minute posisition
		if (mNewMinute < 30)
			graphBuffer.setColor(Color.white);
		else
			graphBuffer.setColor(Color.black);

		// Edges 0-1 and 1-2 get one border colour and edges 2-3 and 3-0 get the other. The two
		// colours swap when the hand passes the half hour.
		graphBuffer.drawLine(mXPoint[0], mYPoint[0],
							 mXPoint[1], mYPoint[1]);

		graphBuffer.drawLine(mXPoint[1], mYPoint[1],
							 mXPoint[2], mYPoint[2]);

		// The way to show the border is imperative, so we used the
		// logic if, to alternate the color, depending on the
		// minute posisition
		if (mNewMinute < 30)
			graphBuffer.setColor(Color.black);
		else
			graphBuffer.setColor(Color.white);

		graphBuffer.drawLine(mXPoint[2], mYPoint[2],
							 mXPoint[3], mYPoint[3]);

		graphBuffer.drawLine(mXPoint[3], mYPoint[3],
							 mXPoint[0], mYPoint[0]);

		// Draws the hours needle
		posHour	= 0;

		// When running, we can use the minutes to add a slight motion to the hours
		if (isRunning()) {
			// Hours 0-23 map onto a 12-hour dial because sin and cos repeat every 2*PI: 15 gives
			// the same angle as 3. For example, 3:30 gives PI*(0.5 + 30/360) ≈ 1.83 rad.
			posHour	= Math.PI * ((mNewHour / 6.0) + (mNewMinute / 360.0));
		} else {
			posHour	= Math.PI * (mNewHour / 6.0);
		}

		// The hour hand is shorter and slightly wider than the minute hand. At 80x80 it has length
		// 20 and half-width 2.
		radius1		= Math.min(centerX, centerY) * 0.5;
		radius2		= Math.min(centerX, centerY) * 0.05;

		mXPoint[0]  = (int) Math.round(centerX - 2 * radius2 *
									   Math.sin(posHour)) - 1;
		mXPoint[1]  = (int) Math.round(centerX - radius2 *
									   Math.cos(posHour));
		mXPoint[2]  = (int) Math.round(centerX + radius1 *
									   Math.sin(posHour)) + 1;
		mXPoint[3]  = (int) Math.round(centerX + radius2 *
									   Math.cos(posHour));

		mYPoint[0]  = (int) Math.round(centerY + 2 * radius2 *
									   Math.cos(posHour)) - 1;
		mYPoint[1]  = (int) Math.round(centerY - radius2 *
									   Math.sin(posHour));
		mYPoint[2]  = (int) Math.round(centerY - radius1 *
									   Math.cos(posHour)) + 1;
		mYPoint[3]  = (int) Math.round(centerY + radius2 *
									   Math.sin(posHour));

		graphBuffer.setColor(mHourHandColor);
		graphBuffer.fillPolygon(mXPoint, mYPoint,4);

		// The way to show the border is imperative, so we used the
		// logic if, to alternate the color, depending on the
		// hour posisition
		if ((mNewHour>=0 && mNewHour<=6) ||
			(mNewHour>=12 && mNewHour<=18))
			graphBuffer.setColor(Color.white);
		else
			graphBuffer.setColor(Color.black);

		graphBuffer.drawLine(mXPoint[0], mYPoint[0],
							 mXPoint[1], mYPoint[1]);
		graphBuffer.drawLine(mXPoint[1], mYPoint[1],
							 mXPoint[2], mYPoint[2]);

		// The way to show the border is imperative, so we used the
		// logic if, to alternate the color, depending on the
		// hour posisition
		if ((mNewHour>=0 && mNewHour<=6) ||
			(mNewHour>=12 && mNewHour<=18)) {
			graphBuffer.setColor(Color.black);
		}
		else {
			graphBuffer.setColor(Color.white);
		}

		graphBuffer.drawLine(mXPoint[2], mYPoint[2],
							 mXPoint[3], mYPoint[3]);
		graphBuffer.drawLine(mXPoint[3], mYPoint[3],
							 mXPoint[0], mYPoint[0]);

		// Draw the seconds needle
		radius1		= Math.min(centerX, centerY) * 0.75;
		graphBuffer.setColor(mSecondHandColor);
		// For example, second 15 gives PI/2, pointing at 3.
		posSecond	= Math.PI * mNewSecond / 30.0;

		graphBuffer.drawLine(centerX, centerY,
							 (int) Math.round(centerX + radius1 *
											  Math.sin(posSecond)),
							 (int) Math.round(centerY - radius1 *
											  Math.cos(posSecond)));

		// A null old value means the event always fires. The comparison with the previous value
		// limits events to actual changes. Because init sets the previous values to -1, the first
		// paint fires all three events.
		if (mNewSecond != mPrevSecond) {
			firePropertyChange("seconds",
							   null,
							   new Integer(mNewSecond));
			mPrevSecond	= mNewSecond;
		}

		if (mNewMinute != mPrevMinute) {
			firePropertyChange("minutes",
							   null,
							   new Integer(mNewMinute));
			mPrevMinute	= mNewMinute;
		}

		if (mNewHour != mPrevHour) {
			firePropertyChange("hour",
							   null,
							   new Integer(mNewHour));
			mPrevHour	= mNewHour;
		}

		graphBuffer.dispose();
		// The whole frame is composed off screen and copied in one call, so the hands are never
		// seen half drawn.
		g.drawImage(mImageBuffer, 0, 0, null);
	}

	/**
		Routine executed everytime this object should paint itself.
		@param	g	The <B>Graphics</B> object to paint itself on.
	*/
	public void paint(Graphics g) {
		// The buffer is recreated or checked before every paint, so update always draws into an
		// image matching the current size.
		CreateImageSpace();
		update(g);
	}

	/**
		Initializes the control, setting all the properties to it's
	original values.
	*/
	private void init() {
		Dimension prefSize	= null;

		mBackgroundColor	= Color.lightGray;
		mHourHandColor		= Color.blue;
		mMinuteHandColor	= Color.blue;
		mSecondHandColor	= Color.black;
		mHoursDotColor		= Color.red;
		mMinutesDotColor	= Color.white;

		mOldBackgroundColor	= mBackgroundColor;
		mOldHourHandColor	= mHourHandColor;
		mOldMinuteHandColor	= mMinuteHandColor;
		mOldSecondHandColor	= mSecondHandColor;
		mOldHoursDotColor	= mHoursDotColor;
		mOldMinutesDotColor	= mMinutesDotColor;

		GetCurrentDateTime();
		UpdateToolTipText();

		// -1 never equals a real time value, which guarantees change events on the first paint.
		mPrevHour	= -1;
		mPrevMinute	= -1;
		mPrevSecond	= -1;

		mOldDim = new Dimension(0, 0);
		mNewDim = new Dimension(1, 1);

		mRefreshInterval	= 100; // One tenth of one second of refresh rate
		mOldRefreshInterval	= mRefreshInterval;

		mCurrHourOffset		= 0;
		mPrevHourOffset		= 0;
		mCurrMinuteOffset	= 0;
		mPrevMinuteOffset	= 0;
		mCurrSecondOffset	= 0;
		mPrevSecondOffset	= 0;

		mIsRunning	= false;

		mAutoUpdateTT	= true;

		prefSize = new Dimension(80, 80);
		setPreferredSize(prefSize);

		// Old and new colour are the same non-null object here, so no property change event is
		// delivered.
		setBackgroundColor(mBackgroundColor);
	}

	/**
		Creates the image that is used to persist the visual 
	scenario of the visual component. 
	*/
	private synchronized void CreateImageSpace() {
		mNewDim	= getSize();

		// This compares Dimension references, not their width and height.
		if (mOldDim != mNewDim) {
			mImageBuffer = null;
			mImageBuffer = this.createImage(mNewDim.width, mNewDim.height);
		}

		mOldDim	= mNewDim;
	}

	/**
	Gets the current date and time.
	*/
	private synchronized void GetCurrentDateTime() {
		int actualHour		= 0;
		int actualMinute	= 0;
		int actualSecond	= 0;
		Calendar mCal		= Calendar.getInstance(); // Creates an instance of the calendar object

		if (mIsRunning) {
			// Calendar fields already lie in range (hour 0-23, minute and second 0-59). The checks
			// below keep the same ranges for the stopped-clock values.
			actualHour		= mCal.get(Calendar.HOUR_OF_DAY);
			actualMinute	= mCal.get(Calendar.MINUTE);
			actualSecond	= mCal.get(Calendar.SECOND);
		} else {
			actualHour		= mInternalCal.get(Calendar.HOUR_OF_DAY);
			actualMinute	= mInternalCal.get(Calendar.MINUTE);
			actualSecond	= mInternalCal.get(Calendar.SECOND);
		}

		if (actualHour>=24)		actualHour-=24;
		if (actualHour<0)		actualHour+=24;
		if (actualMinute>=60)	actualMinute-=60;
		if (actualMinute<0)		actualMinute+=60;
		if (actualSecond>=60)	actualSecond-=60;
		if (actualSecond<0)		actualSecond+=60;

		// For example, hour 22 with offset 5 gives 27, which becomes 3.
		mNewHour	= actualHour + mCurrHourOffset;
		if (mNewHour>=24)		mNewHour-=24;
		if (mNewHour<0)			mNewHour+=24;
		mNewMinute	= actualMinute + mCurrMinuteOffset;
		if (mNewMinute>=60)		mNewMinute-=60;
		if (mNewMinute<0)		mNewMinute+=60;
		mNewSecond	= actualSecond + mCurrSecondOffset;
		if (mNewSecond>=60)		mNewSecond-=60;
		if (mNewSecond<0)		mNewSecond+=60;

		// The internal calendar stores the time without offsets. While running, this makes
		// getHour, getMinutes and getSeconds return the system time.
		mInternalCal.set(Calendar.HOUR_OF_DAY, actualHour);
		mInternalCal.set(Calendar.MINUTE, actualMinute);
		mInternalCal.set(Calendar.SECOND, actualSecond);

		UpdateToolTipText();
	}

	/**
	Paints the background and all the dots that represent the hours and the 
	minutes.
	@param	g	An instance for the <B>Graphics</B> object.
	*/
	private void DrawBackground(Graphics g) {
		int dotX		= 0;
		int dotY		= 0;
		int centerX		= 0;
		int centerY		= 0;
		double buffer   = 0;
		int posX		= 0;
		int posY		= 0;
		double radius	= 0;
		Dimension dim	= null;

		dim	= getSize();

		g.setColor(mBackgroundColor);
		g.fillRect(0, 0, dim.width, dim.height);

		centerX	= dim.width >> 1;
		centerY	= dim.height >> 1;
		radius	= Math.min(centerX, centerY) * 0.90;

		// Thicker circles represent the hours
		dotX	= 4;
		dotY	= 4;

		for (int i = 1; i <= 12; i++) {
			// For example, i = 3 gives angle 0, the dot at the right (3 o'clock). i = 12 gives
			// -1.5*PI, the dot at the top.
			buffer      = Math.PI * (0.5 - i / 6.0);
			posX        = (int) Math.floor(centerX + radius * Math.cos(buffer));
			posY		= (int) Math.floor(centerY - radius * Math.sin(buffer));
			g.setColor(mHoursDotColor);
			// Subtracting half the dot size centres each dot on its computed point.
			g.fillOval(posX - dotX / 2, posY - dotX / 2, dotX, dotY);
		}

		// Drawing smaller circles for represent the minutes
		dotX	= 2;
		dotY	= 2;

		for (int i = 1; i <= 60; i++) {
			// Multiples of 5 are skipped because hour dots already occupy those positions.
			if ((i % 5) != 0) {
				// This angle runs counter-clockwise from 3 o'clock. It still produces the same 60
				// positions as a clockwise numbering.
				buffer      = Math.PI * i / 30.0;
				posX        = (int) Math.floor(centerX + radius * Math.cos(buffer));
				posY		= (int) Math.floor(centerY - radius * Math.sin(buffer));
				g.setColor(mMinutesDotColor);
				g.fillOval(posX - dotX / 2, posY - dotX / 2, dotX, dotY);
			}
		}
	}
}
