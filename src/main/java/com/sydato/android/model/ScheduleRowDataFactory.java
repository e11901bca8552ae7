/*
 * Turns the current row of a GuideEventCursor into a ScheduleRowData for one schedule page. The
 * constructor fixes the page date, time zone and DAOs, and builds header and description provider
 * factories from the date and hour offset. fromEventCursor reads the event's fields and asks those
 * providers for the section header and the end-time text. It then queries the location,
 * connection, track and my-schedule tables by event id. Everything is copied into the row in one
 * call, so the returned row no longer depends on where the cursor points.
 */
package com.sydato.android.model;

import android.content.Context;
import android.graphics.Color;

import com.sydato.android.EventConnectionDao;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventLocation;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.guide.GuideTrackDao;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Builds the row data of one schedule page from the event cursor, reading everything at once
 * because the cursor is shared.
 */
public class ScheduleRowDataFactory {

    private final LocalDate date;
    private final DateTimeZone timeZone;
    private final Context context;
    private final GuideTrackDao trackDao;
    private final EventConnectionDao connectionDao;
    private final GuideEventLocationDao locationDao;
    private final HeaderProvider.Factory headers;
    private final DescriptionProvider.Factory descriptions;

    /**
     * hourOffset is used only by the two provider factories and is not stored.
     */
    public ScheduleRowDataFactory(LocalDate date, int hourOffset, DateTimeZone timeZone, Context context,
                                  GuideTrackDao trackDao, EventConnectionDao connectionDao,
                                  GuideEventLocationDao locationDao) {
        this.date = date;
        this.timeZone = timeZone;
        this.context = context;
        this.trackDao = trackDao;
        this.connectionDao = connectionDao;
        this.locationDao = locationDao;
        headers = new HeaderProvider.Factory(date, hourOffset, context);
        descriptions = new DescriptionProvider.Factory(date, hourOffset, context);
    }

    public ScheduleRowData fromEventCursor(GuideEventCursor event, MyScheduleItemDao myScheduleItemDao) {
        ScheduleRowData row = new ScheduleRowData();
        LocalDateTime start = event.getLocalStartTime();
        // A provider is chosen for this event, then given the start time as both times along with
        // the page date and zone; the Header's id picks the section.
        Header header = headers.get(event).get(start, start, date, timeZone);

        row.eventId = event.getId();
        row.eventTitleString = event.getName();
        row.headerId = header.id;
        row.headerTextString = header.text;
        // All-day rows show no start time; their header says so.
        row.eventStartTimeString = header.id == -2 ? null : DateUtil.formatTime(context, start.toDate());
        // The end-time text is whatever the description provider returns for the start and end
        // times on this page date.
        row.eventEndTimeString = descriptions.get(event).get(start, event.getLocalEndTime(), date, timeZone);
        row.locationText = getLocationText(row.eventId);
        // Counts this event's EventConnection rows with a SQL count instead of loading them.
        long connections = connectionDao.queryBuilder()
                .where(EventConnectionDao.Properties.EventId.eq(row.eventId)).count();
        // Zero gives null rather than "0"; three rows give "3".
        row.connectionsCount = connections > 0 ? String.valueOf(connections) : null;
        // Built from the cursor while it is still on this event's row.
        row.eventLimitedData = new EventLimitedData(event);
        row.allowAdd = event.getAddToSchedule();
        row.trackColorsList = getTrackColors(event.getTracks());

        // Loads by event id as the key; no item means the event is not added.
        MyScheduleItem item = myScheduleItemDao.load(row.eventId);
        // A hidden flag that is true or null means not added; Boolean.FALSE.equals avoids unboxing
        // a null.
        row.isAdded = item != null && Boolean.FALSE.equals(item.getHidden());
        if (row.isAdded) {
            // item is non-null here because isAdded required it. The stored prior is in
            // milliseconds and is converted to minutes before the alarm text is built.
            row.alarmString = ScheduleUtil.getAlarmText(ScheduleUtil.millisToMinutes(item.getPrior()), context);
        }
        return row;
    }

    /**
     * Same rule as the session details: none, the one location's name, or "multiple".
     */
    private String getLocationText(long eventId) {
        List<GuideEventLocation> locations = locationDao.queryBuilder()
                .where(GuideEventLocationDao.Properties.EventId.eq(eventId)).list();
        // No locations gives null, two or more give the MULTIPLE_LOCATIONS string, and exactly one
        // gives that location's name.
        if (locations.isEmpty()) {
            return null;
        } else if (locations.size() > 1) {
            return context.getString(R.string.MULTIPLE_LOCATIONS);
        }
        GuideLocation location = locations.get(0).getLocation();
        // A link whose location cannot be loaded gives an empty string rather than null.
        return location == null ? "" : location.getName();
    }

    private List<Integer> getTrackColors(String tracks) {
        // A throwaway GuideEvent carries only the tracks string, because
        // ScheduleUtil.getColoredTracks takes an event.
        GuideEvent event = new GuideEvent();
        event.setTracks(tracks);
        List<Integer> colors = new ArrayList<>();
        for (GuideTrack track : ScheduleUtil.getColoredTracks(event, trackDao)) {
            // Color.parseColor throws IllegalArgumentException on an unreadable hex value, which
            // ends the whole row build.
            colors.add(Color.parseColor(track.getHexValue()));
        }
        return colors;
    }
}
