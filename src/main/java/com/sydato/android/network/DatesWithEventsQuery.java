/*
 * Builds a sorted set of calendar dates on which events fall, either for all events of the chosen
 * tracks or only for those whose ids ScheduleUtil returns from MyScheduleItemDao for a guide. Each
 * event becomes a DateEvent tested against every date from a range start to a range end. Days are
 * shifted by hourOffset hours, so with an offset of 4 a date covers 04:00 that day to 03:59:59 the
 * next. An event that throws while being dated is reported and skipped, and the rest still count.
 */
package com.sydato.android.network;

import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.ScheduleUtil;

import java.util.Set;
import java.util.TreeSet;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

/*
 * Find dates on which an event exists.
 */
public class DatesWithEventsQuery {

    private static final LocalTime START_OF_DAY = new LocalTime(0, 0, 0);
    private static final LocalTime END_OF_DAY = new LocalTime(23, 59, 59);
    /**
     * Hours by which each day's window is pushed later; it also serves as an hour of day for
     * events with no end time, so it must be 0 to 23 for those events.
     */
    private final int hourOffset;
    private final long[] trackIds;

    public DatesWithEventsQuery(int hourOffset, long[] trackIds) {
        this.hourOffset = hourOffset;
        this.trackIds = trackIds;
    }

    private boolean matchesTracks(GuideEvent event) {
        return ScheduleUtil.matchesTracks(event, trackIds);
    }

    public Set<LocalDate> getAll(GuideEventDao eventDao) {
        // TreeSet keeps the dates in ascending order and stores a day only once when several
        // events share it.
        Set<LocalDate> datesWithEvents = new TreeSet<>();

        for (GuideEvent event : eventDao.loadAll()) {
            if (matchesTracks(event)) {
                try {
                    addDates(event, datesWithEvents);
                } catch (IllegalArgumentException ex) {
                    // A failure for one event is reported with its guide id and event id, and the
                    // loop goes on to the next event.
                    CrashlyticsUtil.sendDatabaseDebugReportForEvent(eventDao.getDatabase(), ex, event.getGuideId().intValue(), event.getId());
                    ex.printStackTrace();
                }
            }
        }
        return datesWithEvents;
    }

    public Set<LocalDate> getAttending(GuideEventDao eventDao, MyScheduleItemDao myScheduleItemDao, int guideId) {
        Set<Long> eventsAttending = ScheduleUtil.getMyScheduleItemEventIds(myScheduleItemDao, guideId);
        Set<LocalDate> datesWithEvents = new TreeSet<>();

        for (GuideEvent event : eventDao.loadAll()) {
            if (matchesTracks(event) && eventsAttending.contains(event.getId())) {
                try {
                    addDates(event, datesWithEvents);
                } catch (IllegalArgumentException | IllegalStateException ex) {
                    CrashlyticsUtil.sendDatabaseDebugReportForEvent(eventDao.getDatabase(), ex, event.getGuideId().intValue(), event.getId());
                    ex.printStackTrace();
                }
            }
        }
        return datesWithEvents;
    }

    private void addDates(GuideEvent event, Set<LocalDate> existingDates) {
        // getDateEvent runs first and calls event.setLocalDates() before the range helpers read
        // the event's local start and end times.
        DateEvent dateEvent = getDateEvent(event);
        LocalDate startDate = getDateRangeStart(event);
        LocalDate endDate = getDateRangeEnd(event);

        // Inclusive walk from start to end date; if start is after end nothing is added. Example
        // with offset 4 and an event from 01:00 to 02:00 on day X: the range is X−1 to X; X−1's
        // window runs to X 03:59:59 and holds the event, while X's window opens at 04:00, after
        // the event ends, so only X−1 is added.
        for (LocalDate date = startDate; date.compareTo(endDate) <= 0; date = date.plusDays(1)) {
            if (dateEvent.isOnDate(date)) {
                existingDates.add(date);
            }
        }
    }

    private DateEvent getDateEvent(GuideEvent event) {
        event.setLocalDates();
        return ScheduleUtil.isStandardEvent(event, hourOffset) ?
                new DateEvent(hourOffset, hourOffset, event) :
                new DateEvent(hourOffset, hourOffset, event);
    }

    private LocalDate getDateRangeStart(GuideEvent event) {
        // Subtracting the offset moves an event that starts before hourOffset:00 to the previous
        // date, the shifted day it belongs to.
        return event.getLocalStartTime().minusHours(hourOffset).toLocalDate();
    }

    private LocalDate getDateRangeEnd(GuideEvent event) {
        LocalDate endDate;

        if (event.getLocalEndTime() != null) {
            endDate = event.getLocalEndTime().toLocalDate();
        } else {
            LocalDateTime startTime = event.getLocalStartTime();
            // With no end time, a start before hourOffset:00 ends the range on the previous day,
            // matching getDateRangeStart. The LocalTime constructor throws an
            // IllegalArgumentException if hourOffset is outside 0 to 23, which the callers catch.
            endDate = startTime.toLocalTime().isBefore(new LocalTime(hourOffset, 0)) ?
                    startTime.minusDays(1).toLocalDate() :
                    startTime.toLocalDate();
        }

        return endDate;
    }

    private class DateEvent {
        private final LocalDateTime eventStart;
        private final LocalDateTime eventEnd;
        private final int startOffset;
        private final int endOffset;

        private boolean isOnDate(LocalDate date) {
            LocalDateTime dayStart = date.toLocalDateTime(START_OF_DAY).plusHours(startOffset);
            LocalDateTime dayEnd = date.toLocalDateTime(END_OF_DAY).plusHours(endOffset);
            // Strict overlap: an event ending exactly at a window's start, or starting exactly at
            // its end, does not count for that date.
            return eventEnd.isAfter(dayStart) && eventStart.isBefore(dayEnd);
        }

        private DateEvent(int startOffset, int endOffset, GuideEvent event) {
            this.startOffset = startOffset;
            this.endOffset = endOffset;
            this.eventStart = event.getLocalStartTime();
            // With no end time the event is taken to run until 23:59:59 on its start date.
            this.eventEnd = event.getLocalEndTime() == null ?
                    event.getLocalStartTime().withFields(END_OF_DAY) :
                    event.getLocalEndTime();
        }
    }

}
