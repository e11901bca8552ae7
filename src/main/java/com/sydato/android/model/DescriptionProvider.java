/*
 * Builds the short description text shown for a guide event: its end time in words, an "until"
 * date, a fixed all-day label, or the number of days it spans. The nested Factory inherits the
 * standard, first, middle and end day decision from DisplayProviderFactory and answers each case
 * with either an EndTime or a DateSpan; AllDay and UntilDate are never returned by it. Each
 * provider keeps the Context for string resources and the hour offset. It works out its text only
 * when get is called with the event's start and end, the directory date and the time zone.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.IdiomaticDateString;
import com.sydato.android.util.ScheduleFormatDateTime;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public abstract class DescriptionProvider implements DisplayProvider<String> {

    public static class Factory extends DisplayProviderFactory<DescriptionProvider> {

        private final Context context;
        private final int hourOffset;

        public Factory(final LocalDate currentDate, final int hourOffset, final Context context) {

            super(currentDate, hourOffset);
            this.context = context;
            this.hourOffset = hourOffset;
        }

        @Override
        protected DescriptionProvider getStandard(final GuideEventCursor event) {

            // A standard all-day event shows a day count rather than an end time, because it has
            // no meaningful clock end; a timed event shows when it ends.
            return event.getAllDay() ? new DateSpan(context, hourOffset) : new EndTime(context, hourOffset);
        }

        @Override
        protected DescriptionProvider getFirstDay(final GuideEventCursor event) {

            // On the first day, an event that ScheduleUtil judges to run over several days (using
            // the hour offset) gets a day count. One that ends the same day gets its end time.
            return ScheduleUtil.isMultiDayEvent(hourOffset, event) ? new DateSpan(context, hourOffset) : new EndTime(context, hourOffset);
        }

        @Override
        protected DescriptionProvider getMiddleDay(final GuideEventCursor event) {

            // Days between the first and the last always show the day count, since the event
            // neither starts nor ends on them.
            return new DateSpan(context, hourOffset);
        }

        @Override
        protected DescriptionProvider getEndDay(final GuideEventCursor event) {

            // The last day uses the same rule as a standard event: all-day events get a day count,
            // timed ones their end time.
            return event.getAllDay() ? new DateSpan(context, hourOffset) : new EndTime(context, hourOffset);
        }
    }

    public static class AllDay extends DescriptionProvider {

        private final Context context;

        public AllDay(final Context context) {

            this.context = context;
        }

        @Override
        public String get(final LocalDateTime startTime,
                          final LocalDateTime endTime,
                          final LocalDate directoryDate,
                          final DateTimeZone timeZone) {

            // All arguments are ignored, so every event gets the same label, even one with no end
            // time.
            return context.getString(R.string.ALL_DAY_EVENT);
        }
    }

    public static class UntilDate extends DescriptionProvider {

        private final Context context;
        private final int hourOffset;

        public UntilDate(final Context context, final int hourOffset) {

            this.context = context;
            this.hourOffset = hourOffset;
        }

        @Override
        public String get(final LocalDateTime startTime,
                          final LocalDateTime endTime,
                          final LocalDate directoryDate,
                          final DateTimeZone timeZone) {

            // An event with no end time gets no description, and the caller receives null.
            if (endTime == null) {
                return null;
            }

            // The current date is read when get is called, with new LocalDate() in the default
            // zone. The same arguments can therefore be formatted against a different "today" on a
            // later call.
            IdiomaticDateString endDateString = new IdiomaticDateString(context,
                                                                        endTime,
                                                                        directoryDate,
                                                                        timeZone,
                                                                        new LocalDate(),
                                                                        new ScheduleFormatDateTime(),
                                                                        hourOffset);

            // Only the date words are placed into the EVENT_UNTIL template, whereas EndTime
            // returns date and time words with no template around them.
            return context.getString(R.string.EVENT_UNTIL, endDateString.getDateStringWithWords());
        }
    }

    public static class EndTime extends DescriptionProvider {

        private final Context context;
        private final int hourOffset;

        public EndTime(final Context context, final int hourOffset) {

            this.context = context;
            this.hourOffset = hourOffset;
        }

        @Override
        public String get(final LocalDateTime startTime,
                          final LocalDateTime endTime,
                          final LocalDate directoryDate,
                          final DateTimeZone timeZone) {

            if (endTime == null) {
                return null;
            }

            IdiomaticDateString endDateString = new IdiomaticDateString(context,
                                                                        endTime,
                                                                        directoryDate,
                                                                        timeZone,
                                                                        new LocalDate(),
                                                                        new ScheduleFormatDateTime(),
                                                                        hourOffset);

            // The date-and-time wording is returned as is, with no surrounding template.
            return endDateString.getDateTimeStringWithWords();
        }
    }

    public static class DateSpan extends DescriptionProvider {

        private final Context context;
        private final int hourOffset;

        public DateSpan(final Context context, final int hourOffset) {

            this.context = context;
            this.hourOffset = hourOffset;
        }

        @Override
        public String get(final LocalDateTime startTime,
                          final LocalDateTime endTime,
                          final LocalDate directoryDate,
                          final DateTimeZone timeZone) {

            // Without an end time no span can be counted, so null is returned, as in the other
            // providers.
            if (endTime == null) {
                return null;
            }

            // Count both the start and the end day
            int daySpan = DateUtil.getDaysBetween(startTime, endTime, hourOffset) + 1;

            // daySpan is passed twice: once to pick the plural form and once as the number put
            // into the text. For example, if getDaysBetween returns 0 the text is built for 1; if
            // it returns 2, the form for 3 is chosen and 3 is filled in.
            return context.getResources().getQuantityString(
                    R.plurals.TIME_SPAN_DAYS, daySpan, daySpan);
        }
    }

}
