/*
 * Formats a timestamp as Chinese relative text measured against a reference date, which is either
 * the current time or a supplied one. The four public entry points only choose that reference and
 * a long or short form. All of them delegate to the private wxRelativeDateSinceDate, which tests
 * same day, then yesterday, then same week, and otherwise falls back to a month/day date. The long
 * form adds a period-of-day word and the HH:mm time. The short form drops them, except on the same
 * day.
 */
package com.zenrilor.hxchat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeStampUtils {
	
	public static String wxRelativeDateSinceNow(Date date){
		return wxRelativeDateSinceDate(date, new Date(System.currentTimeMillis()), false);
	}
	
	public static String wxRelativeDateSinceDate(Date date, Date today){
		return wxRelativeDateSinceDate(date, today, false);
	}

    public static String wxShortRelativeDateSinceNow(Date date){
        return wxRelativeDateSinceDate(date, new Date(System.currentTimeMillis()), true);
    }

    public static String wxShortRelativeDateSinceDate(Date date, Date today){
        return wxRelativeDateSinceDate(date, today, true);
    }

    /**
     * Both year and day-of-year must match, so 5 March in two different years is not the same day.
     */
    private static boolean isSameDay(Calendar a, Calendar b){
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
				a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	// The year is not compared: 31 December can fall in week 1 of the next year. Dates with the
	// same week number are in the same week when they are less than 8 days apart (a week plus a
	// clock change).
	private static boolean isSameWeek(Calendar a, Calendar b){
		return Math.abs(a.getTimeInMillis() - b.getTimeInMillis()) < 8 * 24 * 3600 * 1000L &&
				a.get(Calendar.WEEK_OF_YEAR) == b.get(Calendar.WEEK_OF_YEAR);
	}
	
	private static String wxRelativeDateSinceDate(Date date, Date today, boolean isShort){
		// Calendar instances use the default time zone and locale. That locale's first day of the
		// week therefore decides the WEEK_OF_YEAR values compared in isSameWeek.
		Calendar calendarOrigin = GregorianCalendar.getInstance();
		calendarOrigin.setTime(date);
		Calendar calendarToday = GregorianCalendar.getInstance();
		calendarToday.setTime(today);
        Calendar calendarYesterday = GregorianCalendar.getInstance();
        calendarYesterday.setTime(today);
        // Yesterday is found by stepping one calendar day back from the reference date, which
        // handles month and year boundaries: a reference of 1 January gives 31 December of the
        // year before.
        calendarYesterday.add(Calendar.DATE, -1);
		
		SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
		String timeString = dateFormatter.format(date);
		int hour = calendarOrigin.get(Calendar.HOUR_OF_DAY);
		String timePeriod;
		// The hour bands are 0–5, 6–11, exactly 12, 13–17, and 18–23. For example, 12:45 has hour
		// 12 and gets the noon word, while 13:00 falls in the afternoon band.
		if(hour >= 0 && hour < 6){
			timePeriod = "凌晨";
		}else if(hour >= 6 && hour < 12){
			timePeriod = "早上";
		}else if(hour == 12){
			timePeriod = "中午";
		}else if(hour > 12 && hour < 18){
			timePeriod = "下午";
		}else{
			timePeriod = "晚上";
		}

		String displayTime = "";
		// The same-day branch ignores isShort, so both forms show the period and the time: 14:05
		// today gives "下午14:05". Because yesterday is tested before the week, a date from
		// yesterday shows "昨天" rather than a weekday.
		if(isSameDay(calendarOrigin, calendarToday)){
			displayTime = timePeriod + timeString;
		}else if(isSameDay(calendarOrigin, calendarYesterday)){
            if (isShort) {
                displayTime = "昨天";
            } else {
                displayTime = String.format("%s %s%s", "昨天", timePeriod, timeString);
            }
		}else if(isSameWeek(calendarOrigin, calendarToday)){
            String weekday = "";
            switch (calendarOrigin.get(Calendar.DAY_OF_WEEK)){
                case Calendar.SUNDAY:
                    weekday = "周日";
                    break;
                case Calendar.MONDAY:
                    weekday = "周一";
                    break;
                case Calendar.TUESDAY:
                    weekday = "周二";
                    break;
                case Calendar.WEDNESDAY:
                    weekday = "周三";
                    break;
                case Calendar.THURSDAY:
                    weekday = "周四";
                    break;
                case Calendar.FRIDAY:
                    weekday = "周五";
                    break;
                case Calendar.SATURDAY:
                    weekday = "周六";
                    break;
            }
            if (isShort) {
                displayTime = weekday;
            } else {
                displayTime = String.format("%s %s%s", weekday, timePeriod, timeString);
            }
		}else{
			// Dates outside the week show only month and day, with no year. The long form of 5
			// March at 20:10 is "3月5日 晚上20:10".
			SimpleDateFormat todayFormatter = new SimpleDateFormat("M月d日", Locale.CHINA);
			String dateString = todayFormatter.format(date);
            if (isShort) {
                displayTime = dateString;
            } else {
                displayTime = String.format("%s %s%s", dateString, timePeriod, timeString);
            }
		}
		return displayTime;
	}
}
