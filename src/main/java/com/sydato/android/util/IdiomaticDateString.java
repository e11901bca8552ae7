package com.sydato.android.util;

import android.content.Context;
import android.text.format.DateUtils;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * A schedule time in words: the date as today, tomorrow, yesterday or a date; the time alone when
 * it falls on the schedule day being shown (which starts hourOffset hours after midnight).
 */
public class IdiomaticDateString {
    private final Context context;
    private final LocalDateTime dateTime;
    private final LocalDate directoryDate;
    private final LocalDate today;
    private final FormatDateTime formatDateTime;
    private final int hourOffset;

    public IdiomaticDateString(Context context, LocalDateTime dateTime, LocalDate directoryDate,
                               DateTimeZone timeZone, LocalDate today, FormatDateTime formatDateTime,
                               int hourOffset) {
        this.context = context;
        this.dateTime = dateTime;
        this.directoryDate = directoryDate;
        this.today = today;
        this.formatDateTime = formatDateTime;
        this.hourOffset = hourOffset;
    }

    public String getDateStringWithWords() {
        // The words come from the calendar date, not from the schedule day.
        return ScheduleUtil.getDateString(context, dateTime, today);
    }

    public String getDateTimeStringWithWords() {
        String time = formatDateTime.formatDateString(context, dateTime, DateUtils.FORMAT_SHOW_TIME);
        // Taking 1 ms off first puts an end exactly at a day's start on the day before, as
        // ScheduleUtil does. With hourOffset 4, 04:00 on the 2nd becomes 23:59:59.999 on the 1st,
        // schedule day the 1st.
        boolean sameDay = dateTime.minusMillis(1).minusHours(hourOffset).toLocalDate().equals(directoryDate);
        return sameDay ? time : getDateStringWithWords() + ", " + time;
    }
}
