/*
 * Formats a Joda LocalDateTime by converting it to a Date in the default time zone and passing it
 * with the flags to DateUtil.formatDateTime.
 */
package com.sydato.android.util;

import android.content.Context;

import org.joda.time.LocalDateTime;

public class ScheduleFormatDateTime implements FormatDateTime {

    @Override
    public String formatDateString(Context context, LocalDateTime dateTime, int flags) {
        return DateUtil.formatDateTime(context, dateTime.toDate(), flags);
    }
}
