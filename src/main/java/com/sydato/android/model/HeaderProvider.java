/*
 * Chooses and builds the section header for a schedule row. The factory picks a provider from the
 * event's all-day flag and its position within a multi-day span. Each provider then turns the
 * event into a Header with an id and a label. Timed events get an id from their UTC-converted
 * original start, so events that start at the same local time share one header. All-day rows and
 * ending rows use the fixed ids -2 and -1.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public abstract class HeaderProvider implements DisplayProvider<Header> {

    public static class Time extends HeaderProvider {
        private Context context;

        public Time(Context context) {
            this.context = context;
        }

        @Override
        public Header get(LocalDateTime originalStart, LocalDateTime start, LocalDate date, DateTimeZone timeZone) {
            // originalStart is treated as a UTC wall time rather than being converted from a zone.
            // For example, 09:00 on a given day always gives the millis of 09:00Z on that day.
            long utcHeaderId = originalStart.toDateTime(DateTimeZone.UTC).getMillis();
            String utcHeaderDateString = ScheduleUtil.getDateTimeString(context, originalStart, date);
            return new Header(utcHeaderId, utcHeaderDateString);
        }
    }

    public static class AllDay extends HeaderProvider {
        private final Context context;

        public AllDay(Context c) {
            context = c;
        }

        @Override
        public Header get(LocalDateTime originalStart, LocalDateTime start, LocalDate date, DateTimeZone tz) {
            String allDayLabel = context.getString(R.string.ALL_DAY_EVENT);
            // All all-day rows share a single header with id -2.
            return new Header(-2L, allDayLabel);
        }
    }

    public static class Ending extends HeaderProvider {
        private Context context;

        public Ending(Context context) {
            this.context = context;
        }

        @Override
        public Header get(LocalDateTime originalStart, LocalDateTime start, LocalDate date, DateTimeZone timeZone) {
            // Rows for the final day of a timed multi-day event are grouped under one Ending
            // header with id -1.
            return new Header(-1L, context.getString(R.string.SCHEDULE_ENDING));
        }
    }

    public static class Factory extends DisplayProviderFactory<HeaderProvider> {

        private final Context context;

        public Factory(LocalDate date, int liveEventGracePeriod, Context context) {
            super(date, liveEventGracePeriod);
            this.context = context;
        }

        @Override
        public HeaderProvider getStandard(GuideEventCursor input) {
            if (input.getAllDay() == true){
                return new AllDay(context);
            }else{
                return new Time(context);
            }
        }

        @Override
        public HeaderProvider getFirstDay(GuideEventCursor input) {
            if (input.getAllDay() == true){
                return new AllDay(context);
            }else{
                return new Time(context);
            }
        }

        @Override
        public HeaderProvider getMiddleDay(GuideEventCursor input) { return new AllDay(context); }

        @Override
        public HeaderProvider getEndDay(GuideEventCursor input){
            if(input.getAllDay() == true){
                return new AllDay(context);
            }else{
                return new Ending(context);
            }
        }
    }
}
