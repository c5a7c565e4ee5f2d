package com.portal.pfc.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtility {

	/**
	 * These shared calendars are mutated on every call, so the overloads that use them are static
	 * synchronized. Overloads that take a Calendar are not synchronized and change the caller's
	 * calendar.
	 */
	private static Calendar mCal = Calendar.getInstance();
	private static GregorianCalendar gCal = new GregorianCalendar();

	/**
	 * Returns -1 on bad month
	 */
	public static  int lastDayInMonth(int month, int year) {
		// Months are zero-based Calendar constants, so 1 is February and 12 is rejected.
		if (month < Calendar.JANUARY || month > Calendar.DECEMBER) {
			return -1;
		}

		int result;
		switch (month) {
			case Calendar.FEBRUARY:

				// This uses the Gregorian rule after the default cutover: years divisible by 100
				// are leap years only if they are also divisible by 400.
				if (gCal.isLeapYear(year)) {
					result = 29;
				} else {
					result = 28;
				}

				break;

			case Calendar.APRIL:
			case Calendar.JUNE:
			case Calendar.SEPTEMBER:
			case Calendar.NOVEMBER:
				result = 30;

				break;

			default:
				result = 31;

				break;
		}

		return result;
	}
	
	// calculate number of weeks in given month
	public static int numberOfWeeks(int month, int year) {
		Calendar cal = Calendar.getInstance();
		// Worked example: a 30-day month ending on Saturday (DAY_OF_WEEK 7) gives (13+30-7)/7 = 5
		// weeks. A 31-day month ending on Sunday (1) gives (13+31-1)/7 = 6.
		cal.set(year, month, lastDayInMonth(month, year));
		Date d = cal.getTime();
		// the "13" offsets the day of week so that the integer division
		// also counts the partial first and last weeks of the month.
		return (13 + DateUtility.getDate(d) - DateUtility.getDay(d)) / 7;
	}

	/**
	 * Constructs a new <code>Date</code>.
	 * This does <code>not</code> add in the time values. The time is
	 * implicitly set to 12:00AM.
	 *
	 * @param year year
	 * @param month month-1 <code>Calendar.JANUARY</code> through <code>Calendar.DECEMBER</code>
	 * @param date day of month.
	 */
	public static  synchronized Date getDate(int year, int month, int date) {
		// The time is 00:00:00.000 in the shared calendar's time zone.
		return getDate(year, month, date, 0, 0, 0, mCal);
	}

	/**
	 * Constructs a new <code>Date</code> according to a given Calendar
	 */
	public static  Date getDate(int year, int month, int date, Calendar cal) {
		return getDate(year, month, date, 0, 0, 0, cal);
	}

	/**
	 * Constructs a new <code>Date</code>.
	 * @param hour 0-23
	 * @param minute 0-59
	 */
	public static  synchronized Date getDate(int year, int month, int date, int hour, int minute) {
		return getDate(year, month, date, hour, minute, 0, mCal);
	}

	/**
	 * Constructs a new <code>Date</code> according to a given Calendar
	 * @param hour 0-23 in the calendar's timezone
	 * @param minute 0-59 in the calendar's timezone
	 */
	public static  Date getDate(int year, int month, int date, int hour, int minute, Calendar cal) {
		return getDate(year, month, date, hour, minute, 0, cal);
	}

	/**
	 * Constructs a new <code>Date</code>.
	 * @param hour 0-23
	 * @param minute 0-59
	 * @param second 0-59
	 */
	public static  synchronized Date getDate(int year, int month, int date, int hour, int minute, int second) {
		return getDate(year, month, date, hour, minute, second, mCal);
	}

	/**
	 * Constructs a new current <code>Date</code> using the default Calendar.
	 */
	public static  synchronized Date getDate() {
		return getDate(mCal);
	}

	/**
	 * Constructs a new current <code>Date</code> according to a given Calendar
	 */
	public static  Date getDate(Calendar cal) {
		// The current time is rebuilt field by field, so the result is truncated to the whole
		// second.
		Date d = new Date();
		return getDate(getYear(d, cal), getMonth(d, cal), getDate(d, cal),
					   getHours(d, cal), getMinutes(d, cal), getSeconds(d, cal), cal);
	}

	/**
	 * Constructs a new <code>Date</code> from year, month, date, hour, minute, second
	 * according to a given Calendar
	 * @param hour 0-23
	 * @param minute 0-59
	 * @param second 0-59
	 */
	public static  Date getDate(int year, int month, int date, int hour, int minute, int second, Calendar cal) {
		// A lenient calendar rolls out-of-range fields over, e.g. month 12 becomes January of the
		// next year.
		cal.set(year, month, date, hour, minute, second);
		/* set() leaves the milliseconds of the calendar untouched, so clear
		 * them to get a date that compares equal for the same fields.
		 */
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	public static  int getMonth(Date d) {
		return getCalendarField(d, Calendar.MONTH);
	}

	public static  int getMonth(Date d, Calendar cal) {
		return getCalendarField(d, Calendar.MONTH, cal);
	}

	public static  int getYear(Date d) {
		return getCalendarField(d, Calendar.YEAR);
	}

	public static  int getYear(Date d, Calendar cal) {
		return getCalendarField(d, Calendar.YEAR, cal);
	}

	public static  int getDay(Date d) {
		// SUNDAY is 1 and SATURDAY is 7. This is the day of the week, not the day of the month
		// that getDate(Date) returns.
		return getCalendarField(d, Calendar.DAY_OF_WEEK);
	}

	public static  int getDate(Date d) {
		return getCalendarField(d, Calendar.DATE);
	}

	public static  int getDate(Date d, Calendar cal) {
		return getCalendarField(d, Calendar.DATE, cal);
	}

	public static  int getHours(Date d, Calendar cal) {
		return getCalendarField(d, Calendar.HOUR_OF_DAY, cal);
	}

	public static  int getMinutes(Date d, Calendar cal) {
		return getCalendarField(d, Calendar.MINUTE, cal);
	}

	public static  int getSeconds(Date d, Calendar cal) {
		return getCalendarField(d, Calendar.SECOND, cal);
	}

	public static  synchronized int getCalendarField(Date d, int field) {
		return getCalendarField(d, field, mCal);
	}

	public static  int getCalendarField(Date d, int field, Calendar cal) {
		// This overwrites the caller's calendar time. The field value depends on that calendar's
		// time zone.
		cal.setTime(d);
		return cal.get(field);
	}
}
