/*
 * Static date helpers. Each result is a Date in the default time zone with hour, minute and second
 * cleared by setTimeToStartOfDay: today, the day before, the first day of the current week, and
 * the first day of the current month.
 */
package com.ralderia.home.photo2pdf.browser;

import java.util.Calendar;
import java.util.Date;

public final class CalendarHelper
{
	private CalendarHelper()
	{
	}

	public static Date today()
	{
		Date today = new Date();
		return setTimeToStartOfDay(today);
	}

	public static Date yesterday()
	{
		Calendar yesterday = Calendar.getInstance();
		// Starts from today's midnight, and the Calendar handles month and year rollover. For
		// example, the 1st of a month gives the last day of the previous month.
		yesterday.setTime(today());
		yesterday.add(Calendar.DATE, -1);
		return setTimeToStartOfDay(yesterday.getTime());
	}

	public static Date thisWeek()
	{
		Calendar thisWeek = Calendar.getInstance();
		thisWeek.setTime(today());
		// The first weekday comes from the default locale, for example Sunday or Monday, and the
		// date moves to that day within the current week.
		thisWeek.set(Calendar.DAY_OF_WEEK, thisWeek.getFirstDayOfWeek());
		return setTimeToStartOfDay(thisWeek.getTime());
	}

	public static Date thisMonth()
	{
		Calendar thisMonth = Calendar.getInstance();
		thisMonth.setTime(today());
		// Setting DATE to 1 moves the date to day 1 of the current month.
		thisMonth.set(Calendar.DATE, 1);
		return setTimeToStartOfDay(thisMonth.getTime());
	}

	private static Date setTimeToStartOfDay(Date d)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		// Clears only hour, minute and second.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTime();
	}
}
