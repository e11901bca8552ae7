/*
 * Converts between Date, text, Calendar and Joda dates. Parsing goes through parse, which builds a
 * new US-locale SimpleDateFormat for each call and returns null instead of throwing. Display
 * strings come from Android's DateUtils. Day arithmetic and comparisons turn each Calendar into a
 * Joda LocalDate from its own year, month and day fields, so the calendar's zone decides the date
 * and the time of day is dropped.
 */
package com.sydato.android.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Date parsing and formatting. Guide databases hold local times as SQL_FORMAT; the web API sends
 * UTC times with a 'T'. Week views work with calendars at 00:00 GMT, all built by gmtCalendar so
 * that equal dates give equal calendars.
 */
public class DateUtil {
    private static final String SQL_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String WITH_T_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");
    private static final int DEFAULT_DATE_FLAGS = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
            | DateUtils.FORMAT_ABBREV_MONTH;

    /**
     * Formats and parses in UTC, with a literal 'Z' at the end.
     */
    public static final DateFormat iso8601WithT_Formatter = format(WITH_T_FORMAT + "'Z'", UTC);

    private static DateFormat format(String pattern, TimeZone timeZone) {
        DateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format;
    }

    /**
     * A trailing "Z" is allowed and ignored. Returns null for null or unparseable text.
     */
    public static Date iso8601WithT_ToDate(String date) {
        // The pattern has no Z, and DateFormat.parse(String) stops where the pattern ends without
        // needing the rest of the text, which is why a trailing Z is accepted.
        return parse(date, WITH_T_FORMAT, UTC);
    }

    public static Date iso8601ToDate(String date) {
        // Reads the text in the device's default time zone.
        return iso8601ToDate(date, TimeZone.getDefault());
    }

    public static Date iso8601ToDate(String date, TimeZone timeZone) {
        return parse(date, SQL_FORMAT, timeZone);
    }

    private static Date parse(String date, String pattern, TimeZone timeZone) {
        if (date == null) {
            return null;
        }
        try {
            return format(pattern, timeZone).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Now in the guide's zone, in the form the guide database keeps its times.
     */
    public static String getGuideDateString(Date date, Guide guide) {
        // Formats the given date, not the current time, in the time zone from the guide's summary.
        return format(SQL_FORMAT, guide.getSummary().timeZone).format(date);
    }

    public static String getDateString(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    public static String formatDateRange(Context context, Date start, Date end) {
        // The default flags show the date with its year and a short month name, and no time.
        return formatDateRange(context, start, end, DEFAULT_DATE_FLAGS);
    }

    public static String formatDateRange(Context context, Date start, Date end, int flags) {
        return DateUtils.formatDateRange(context, start.getTime(), end.getTime(), flags);
    }

    public static String formatDateTime(Context context, Date date) {
        return formatDateTime(context, date, DEFAULT_DATE_FLAGS);
    }

    public static String formatDateTime(Context context, Date date, int flags) {
        return DateUtils.formatDateTime(context, date.getTime(), flags);
    }

    public static String formatTime(Context context, Date date) {
        return formatDateTime(context, date, DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Days between the schedule days of the two times, a schedule day starting hourOffset hours
     * after midnight.
     */
    public static int getDaysBetween(LocalDateTime start, LocalDateTime end, int hourOffset) {
        // Shifting both times back by hourOffset before taking the date moves early hours onto the
        // previous day. With hourOffset 4, a time at 02:00 belongs to the day before, while one at
        // 05:00 belongs to its own day.
        return Days.daysBetween(start.minusHours(hourOffset).toLocalDate(),
                end.minusHours(hourOffset).toLocalDate()).getDays();
    }

    /**
     * The number of dates from first to last, both included: the same date gives 1.
     */
    public static int getDateRange(Calendar first, Calendar last) {
        // Both ends are counted, so three consecutive days give 2 + 1 = 3; a last date before the
        // first gives zero or less.
        return Days.daysBetween(toLocalDate(first), toLocalDate(last)).getDays() + 1;
    }

    private static LocalDate toLocalDate(Calendar calendar) {
        // Calendar months start at 0 and Joda months at 1, hence the + 1.
        return new LocalDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static Calendar getTimeRemovedClone(Calendar calendar) {
        // Works on a clone, so the caller's calendar keeps its time; the result is midnight in the
        // calendar's own zone.
        Calendar clone = (Calendar) calendar.clone();
        clone.set(Calendar.HOUR_OF_DAY, 0);
        clone.set(Calendar.MINUTE, 0);
        clone.set(Calendar.SECOND, 0);
        clone.set(Calendar.MILLISECOND, 0);
        return clone;
    }

    public static List<Calendar> getTimeRemovedDates(List<Calendar> calendars) {
        List<Calendar> result = new ArrayList<>();
        for (Calendar calendar : calendars) {
            result.add(getTimeRemovedClone(calendar));
        }
        return result;
    }

    /**
     * The same year, month and day at 00:00 GMT.
     */
    public static Calendar getSameDateInGMT(Calendar calendar) {
        return localDateToGMTCalendar(toLocalDate(calendar));
    }

    public static List<Calendar> getSameDatesInGMT(List<Calendar> calendars) {
        List<Calendar> result = new ArrayList<>();
        for (Calendar calendar : calendars) {
            result.add(getSameDateInGMT(calendar));
        }
        return result;
    }

    public static Calendar localDateToGMTCalendar(LocalDate date) {
        Calendar calendar = Calendar.getInstance(GMT);
        // clear drops the current time and milliseconds, so the same date always gives the same
        // instant.
        calendar.clear();
        calendar.set(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        return calendar;
    }

    public static List<Calendar> localDatesToGMTCalendars(List<LocalDate> dates) {
        List<Calendar> result = new ArrayList<>();
        for (LocalDate date : dates) {
            result.add(localDateToGMTCalendar(date));
        }
        return result;
    }

    public static boolean isSameDay(Calendar first, Calendar second) {
        // Compares year, month and day as each calendar shows them in its own zone, ignoring the
        // times.
        return toLocalDate(first).equals(toLocalDate(second));
    }
}
