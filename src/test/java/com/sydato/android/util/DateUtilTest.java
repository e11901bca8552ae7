/*
 * Checks date handling with a four-hour day offset. A day span counts each day as starting at
 * 04:00, and an event ending exactly at 04:00 the next morning still counts as standard. The other
 * test converts a zoned time to the same calendar date at GMT midnight and counts days
 * inclusively. It also parses guide-local times into instants and back, and rejects other formats.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.DescriptionProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Schedule days run from 04:00 to 04:00; week views use whole days in GMT; guide times parse in the guide's zone. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void scheduleDaysStartAtTheHourOffset() {
        DescriptionProvider span = new DescriptionProvider.DateSpan(RuntimeEnvironment.getApplication(), 4);
        LocalDate monday = new LocalDate(2030, 5, 13);
        LocalDateTime start = new LocalDateTime(2030, 5, 13, 10, 0);
        // With offset 4, an end at 03:00 on the 15th still falls in the 14th's day, giving 2 days
        // (13th and 14th). An end at 05:00 is past 04:00 and reaches the 15th, giving 3.
        assertEquals("2 days", span.get(start, new LocalDateTime(2030, 5, 15, 3, 0), monday, DateTimeZone.UTC));
        assertEquals("3 days", span.get(start, new LocalDateTime(2030, 5, 15, 5, 0), monday, DateTimeZone.UTC));

        // An event from 22:00 to 04:00 ends on the day boundary and stays standard, while ending
        // at 05:00 crosses into a second schedule day.
        assertTrue(ScheduleUtil.isStandardEvent(event("2030-05-13 22:00:00", "2030-05-14 04:00:00"), 4));
        assertFalse(ScheduleUtil.isStandardEvent(event("2030-05-13 22:00:00", "2030-05-14 05:00:00"), 4));
    }

    @Test
    public void weekDatesAreWholeDaysInGmtAndTimesParseInTheGuideZone() {
        Calendar afternoon = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
        afternoon.set(2030, Calendar.MAY, 13, 15, 30);
        Calendar monday = DateUtil.localDateToGMTCalendar(new LocalDate(2030, 5, 13));
        assertEquals(monday, DateUtil.getSameDateInGMT(afternoon));
        // The range from the 13th to the 15th counts both ends, giving 3.
        assertEquals(3, DateUtil.getDateRange(monday, DateUtil.localDateToGMTCalendar(new LocalDate(2030, 5, 15))));

        // 09:00 in London in May is British Summer Time, one hour ahead of UTC, so it formats as
        // 08:00Z and the T form parses back to the same instant. A date in another format gives
        // null.
        Date nine = DateUtil.iso8601ToDate("2030-05-14 09:00:00", TimeZone.getTimeZone("Europe/London"));
        assertEquals("2030-05-14T08:00:00Z", DateUtil.iso8601WithT_Formatter.format(nine));
        assertEquals(nine, DateUtil.iso8601WithT_ToDate("2030-05-14T08:00:00Z"));
        assertNull(DateUtil.iso8601ToDate("14/05/2030"));
    }

    private static GuideEvent event(String start, String end) {
        GuideEvent event = new GuideEvent(1L);
        event.setLocalStartTimeString(start);
        event.setLocalEndTimeString(end);
        return event.setLocalDates();
    }
}
