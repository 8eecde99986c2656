/*
 * Parses, converts and formats the app's date and time strings in the "yyyy-MM-dd", "HH:mm[:ss]"
 * and "yyyy-MM-dd HH:mm[:ss]" patterns. Every method builds its own SimpleDateFormat and Calendar,
 * so the UTC zone is the only shared state. UTC and local conversion parse in one zone and format
 * in the other. The relative formatters chain isToday, the parse helpers and formatDateTimeWith.
 * Parse failures go to GlobalFunctions.reportException and come back as null, an empty string or a
 * fallback, depending on the method.
 */
package com.QuavoVio.HopIn.Globals;

import android.text.format.Time;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

	// ------------------------------------------------------------------------------------
	// Private members

	private static TimeZone utcZone = TimeZone.getTimeZone("UTC");


	// ------------------------------------------------------------------------------------
	// Private methods

	private static Calendar toCalendar(Date date){
		// Null stays null; addOneDay, startOfDay, isSameYearAsNow and getDayOfWeek call methods on
		// the result, so they need a date that parsed.
		if (date == null) {
			return null;
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			return cal;
		}
	}


	// ------------------------------------------------------------------------------------
	// Public methods

	public static String[] getWeekdayNames() {
		// getShortWeekdays is indexed by Calendar constants, SUNDAY 1 to SATURDAY 7; the loop
		// copies MONDAY to SATURDAY into slots 0 to 5 and Sunday goes last, the Monday-first order
		// toWeekdayIndex uses.
		String[] actualDayNames = new DateFormatSymbols().getShortWeekdays();

		int monday = Calendar.MONDAY;
		String[] newDayNames = new String[7];

		for (int i = 0; i < newDayNames.length - 1; ++i) {
			newDayNames[i] = actualDayNames[monday];
			monday++;
		}
		newDayNames[6] = actualDayNames[Calendar.SUNDAY];

		return newDayNames;
	}

	public static String getDatePart(final String dateTime) {
		if (!GlobalFunctions.isNotEmptyString(dateTime)) {
			return null;
		}
		// The input must contain a space, since indexOf returning -1 makes substring throw.
		return dateTime.substring(0, dateTime.indexOf(' '));
	}

	public static String getTimePart(final String dateTime) {
		// With no space, indexOf gives -1, the start becomes 0 and the whole string is returned.
		return dateTime.substring(dateTime.indexOf(' ') + 1);
	}

	/**
	 * An empty date falls back to today's date on the device clock before the string is read as
	 * UTC.
	 */
	public static String combineToLocal(final String date, final String time) {
		if (GlobalFunctions.isNotEmptyString(date)) {
			return utcToLocal(date + " " + time);
		} else {
			String today = getTodayDate();
			return utcToLocal(today + " " + time);
		}
	}

	public static String combineToUtc(final String date, final String time) {
		if (GlobalFunctions.isNotEmptyString(date)) {
			return localToUtc(date + " " + time);
		} else {
			String today = getTodayDate();
			return localToUtc(today + " " + time);
		}
	}

	public static String utcToLocal(final String utc) {
		if (!GlobalFunctions.isNotEmptyString(utc)) {
			return "";
		}
		
		String timestamp = utc;
		// One colon means minutes without seconds, so ":00" is appended to fit the pattern:
		// "08:30" becomes "08:30:00"; hyphens in the date part are not counted.
		if (utc.length() - utc.replace(":", "").length() == 1) {
			timestamp += ":00";
		}
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(utcZone);
		
		String localized;
		try {
			Date value = dateFormat.parse(timestamp);
			// The same formatter parses in UTC and only then switches zone to format in the
			// default zone; switching first would read the input as local time.
			dateFormat.setTimeZone(TimeZone.getDefault());
			localized = dateFormat.format(value);
		} catch (ParseException e) {
			GlobalFunctions.reportException(e);
			localized = "";
		}
		return localized;
	}

	private static String localToUtc(final String local) {
		if (!GlobalFunctions.isNotEmptyString(local)) {
			return "";
		}
		
		String timestamp = local;
		if (local.length() - local.replace(":", "").length() == 1) {
			timestamp += ":00";
		}
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getDefault());

		String utc;
		try {
			Date value = dateFormat.parse(timestamp);
			// Mirror of utcToLocal: parse in the default zone, then format in UTC after switching.
			dateFormat.setTimeZone(utcZone);
			utc = dateFormat.format(value);
		} catch (ParseException e) {
			GlobalFunctions.reportException(e);
			utc = "";
		}
		return utc;
	}

	public static String formatDate(int year, int monthOfYear, int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		// monthOfYear is Calendar's zero-based month; set keeps the current time of day, which the
		// date-only output ignores.
		cal.set(year, monthOfYear, dayOfMonth);
		return DateUtils.formatCalendarDate(cal);
	}

	/**
	 * Reads a date in the default locale's default DateFormat style, the style formatCalendarDate
	 * writes, and rewrites it as yyyy-MM-dd with Locale.US; empty input gives "", unparsable input
	 * gives null.
	 */
	public static String toIsoDate(final String date) {
		final String isoFormat = "yyyy-MM-dd";

		if (!GlobalFunctions.isNotEmptyString(date)) {
			return "";
		}

		String isodate = null;
		try {
			DateFormat df = DateFormat.getDateInstance();
			Date value = df.parse(date);
			SimpleDateFormat sdf = new SimpleDateFormat(isoFormat, Locale.US);
			isodate = sdf.format(value);

		} catch (ParseException e) {
			GlobalFunctions.reportException(e);
		}
		return isodate;
	}

	public static String toDisplayDate(final String isodate) {
		final String isoFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(isoFormat, Locale.US);

		String date;
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(isodate));
			date = DateUtils.formatCalendarDate(cal);
		} catch (ParseException e) {
			GlobalFunctions.reportException(e);
			date = null;
		}
		return date;
	}

	public static String formatDateTimeWith(final String dateTime, final String formatString) {
		if (dateTime == null) {
			return null;
		}

		// Input must include seconds; a failed parse returns null.
		SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfOutput = new SimpleDateFormat(formatString);

		String date = null;
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdfInput.parse(dateTime));
			// Output with spaces is split and its first two tokens joined by a comma, so "dd-MMM
			// HH:mm" yields "dd-MMM, HH:mm"; any third token is dropped.
			String[] dateParts = sdfOutput.format(cal.getTime()).split(" ");
			date = (dateParts.length == 1) ? dateParts[0] : dateParts[0] + ", " + dateParts[1];
		} catch (ParseException e) {
			GlobalFunctions.reportException(e);
		}
		return date;
	}

	private static String formatDateWith(final String dateTime, final String formatString) {
		if (dateTime == null) {
			return null;
		}

		// parse(String) ignores text after the match, so a full date-time string is accepted and
		// only its date is used.
		SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfOutput = new SimpleDateFormat(formatString);

		String date = null;
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdfInput.parse(dateTime));
			date = sdfOutput.format(cal.getTime());
		} catch (ParseException e) {
			GlobalFunctions.reportException(e);
		}
		return date;
	}

	public static String formatDayMonth(final String dateTime) {
		return formatDateWith(dateTime, "EEEE, dd MMM");
	}

	public static String addOneDay(final String dateTime) {
		// Parsing stops at minutes, so input seconds are dropped and the output always ends in
		// ":00"; unparsable input leaves toCalendar a null date.
		Calendar cal = toCalendar(parseDateTimeMinutes(dateTime));
		cal.add(Calendar.DATE, 1);
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	public static String getTodayDate() {
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	public static String getNowTime() {
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(date);
	}

	public static boolean isToday(final String dateTime) {
		// Today's midnight is captured first, then the same Calendar is reused for the input; if
		// parsing fails it still holds today's midnight, so the method returns true.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Date dayRuntime = today.getTime();

		SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Needs the seconds pattern; "yyyy-MM-dd HH:mm" fails here.
			today.setTime(sdfInput.parse(dateTime));
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
		} catch (ParseException e) {
			GlobalFunctions.reportException(e);
		}
		Date currentDay = today.getTime();
		return currentDay.equals(dayRuntime);
	}

	private static Date startOfDay(final Date date) {
		Calendar cal = toCalendar(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	public static Date parseDateTime(final String date, final String time) {
		return parseDateTimeMinutes(date + " " + time);
	}

	private static Date parseDateTimeMinutes(final String dateTime) {
		Calendar cal = Calendar.getInstance();
		// Reads up to the minutes, so inputs with or without seconds both parse; null on failure.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			cal.setTime(sdf.parse(dateTime));
			return cal.getTime();
		} catch (ParseException e) {
			GlobalFunctions.reportException(e);
			return null;
		}
	}

	/**
	 * Trailing time text is ignored, which lets the relative formatters pass full date-time
	 * strings.
	 */
	private static Date parseDate(final String date) {
		if (!GlobalFunctions.isNotEmptyString(date)) {
			return null;
		}
		
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			cal.setTime(sdf.parse(date));
			return cal.getTime();
		} catch (ParseException e) {
			GlobalFunctions.reportException(e);
			return null;
		}
	}

	/**
	 * An unreadable first date counts as before anything; if only the second is unreadable the
	 * result is false; equal dates give false.
	 */
	public static boolean isBefore(final String date1, final String date2) {
		Date lhs = parseDate(date1);
		if (lhs == null) {
			return true;
		}

		Date rhs = parseDate(date2);
		if (rhs == null) {
			return false;
		}
		
		return lhs.before(rhs);
	}

	public static boolean isPast(final String date, final String time) {
		Date lhs = parseDateTime(date, time);
		if (lhs == null) {
			return true;
		}
		
		Date rhs = Calendar.getInstance().getTime();
		return lhs.before(rhs);
	}

	public static boolean isOverADayAgo(final String dateTime) {
		Date then = parseDateTimeMinutes(dateTime);
		if (then == null) {
			return true;
		}

		// Compares with now minus one calendar day, not with yesterday's start; unreadable input
		// counts as over a day ago.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		return then.before(yesterday.getTime());
	}

	public static int getCurrentYear() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}

	private static boolean isSameYearAsNow(final Date date) {
		int year1 = toCalendar(date).get(Calendar.YEAR);
		int year2 = Calendar.getInstance().get(Calendar.YEAR);
		return (year1 == year2);
	}

	public static Date parseStartOfDay(final String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			// On parse failure the Calendar keeps the current moment, so now is returned instead
			// of a midnight.
			cal.setTime(sdf.parse(date));
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
		} catch (ParseException e) {
			GlobalFunctions.reportException(e);
		}
		return cal.getTime();
	}

	public static String formatCalendarDate(Calendar date) {
		return DateFormat.getDateInstance().format(date.getTime());
	}

	public static String formatTimeOfDay(int hour, int minute) {
		Time time = new Time();
		time.hour = hour;
		time.minute = minute;
		// Both fields are zero-padded, so 9 and 5 give "09:05".
		return time.format("%H:%M");
	}

	public static String formatRelativeShort(final String dateTime) {
		String formatted = "";
		// Today shows only the time, other days add day and month, other years add the year.
		if (isToday(dateTime)) {
			formatted = formatDateTimeWith(dateTime, "HH:mm");
		} else {
			Date lhs = parseDate(dateTime);
			if (isSameYearAsNow(lhs)) {
				formatted = formatDateTimeWith(dateTime, "dd-MMM HH:mm");
			} else {
				formatted = formatDateTimeWith(dateTime, "dd-MMM-yyyy HH:mm");
			}
		}
		return formatted;
	}

	public static String formatRelativeLong(final String dateTime) {
		String formatted = "";
		if (isToday(dateTime)) {
			formatted = SRApplication.appContext.getString(R.string.common_today) + ", ";
			formatted += SRApplication.appContext.getString(R.string.common_after) + " ";
			formatted += formatDateTimeWith(dateTime, "HH:mm");
		} else {
			Date then = DateUtils.parseDateTimeMinutes(dateTime);
			Calendar cal = Calendar.getInstance();
			// Tomorrow is now plus one day; truncating both sides to midnight matches any time of
			// that day.
			cal.add(Calendar.DATE, 1);
			Date aTomorrow = cal.getTime();

			if (startOfDay(then).equals(startOfDay(aTomorrow))) {
				formatted = SRApplication.appContext.getString(R.string.common_tomorrow) + ", ";
				formatted += SRApplication.appContext.getString(R.string.common_after) + " ";
				formatted += formatDateTimeWith(dateTime, "HH:mm");
			} else {
				if (isSameYearAsNow(parseDate(dateTime))) {
					formatted = SRApplication.appContext.getString(R.string.common_after) + " ";
					formatted += formatDateTimeWith(dateTime, "dd-MMM HH:mm");
				} else {
					formatted = SRApplication.appContext.getString(R.string.common_after) + " ";
					formatted += formatDateTimeWith(dateTime, "dd-MMM-yyyy HH:mm");
				}
			}
		}
		return formatted;
	}

	public static String getHourMinute(String sTime) {
		// "08:30:00" gives "08:30"; input shorter than five characters throws.
		return sTime.substring(0, 5);
	}

	public static int getDayOfWeek(final String date) {
		Calendar cal = toCalendar(parseDate(date));
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	public static int toWeekdayIndex(int dayOfWeek) {
		// Monday-first index matching getWeekdayNames: MONDAY 2 gives 0, SATURDAY 7 gives 5,
		// SUNDAY 1 gives -1 and maps to 6; an input of 0 maps to 5.
		dayOfWeek -= 2;
		switch (dayOfWeek) {
			case -2:
				return 5;
			case -1:
				return 6;
			default:
				return dayOfWeek;
		}
	}

}
