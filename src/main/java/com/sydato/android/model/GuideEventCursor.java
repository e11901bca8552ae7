/*
 * Gives a typed, lazily cached view of one event row in a SQLite cursor, including capacity fields
 * for limited events. Column positions are looked up once and stored in static fields shared by
 * every instance. Getters read whatever row the shared cursor is on, and the local start and end
 * times are parsed into a Joda interval that answers whether the event is happening now or later.
 */
package com.sydato.android.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.sydato.android.app.activity.guide.details.session.LimitedEvent;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.DateUtil;

import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class GuideEventCursor implements LimitedEvent {
    private final Cursor cursor;

    /**
     * Static and filled by the first cursor seen, so all later cursors must have the same column
     * layout; a missing column stays -1.
     */
    private static int id_index = -1;
    private static int guide_id_index = -1;
    private static int import_id_index = -1;
    private static int name_index = -1;
    private static int description_index = -1;
    private static int image_index = -1;
    private static int allowRating_index = -1;
    private static int addToSchedule_index = -1;
    private static int deleted_index = -1;
    private static int last_updated_index = -1;
    private static int locations_index = -1;
    private static int links_index = -1;
    private static int startTime_index = -1;
    private static int endTime_index = -1;
    private static int tracks_index = -1;
    private static int rank_index = -1;
    private static int allday_index =  -1;

    private static int max_capacity_index = -1;
    private static int registered_attendees_index = -1;
    private static int waitlist_index = -1;
    private static int require_login_index = -1;

    /**
     * Once set, the flag is never cleared, so the indices are computed only on the first
     * construction.
     */
    private static boolean indices_initialized = false;

    private static void initializeIndices(Cursor cursor) {
        id_index = cursor.getColumnIndex("id");
        guide_id_index = cursor.getColumnIndex("guide_id");
        import_id_index = cursor.getColumnIndex("import_id");
        name_index = cursor.getColumnIndex("name");
        description_index = cursor.getColumnIndex("description");
        image_index = cursor.getColumnIndex("image");
        allowRating_index = cursor.getColumnIndex("allowRating");
        addToSchedule_index = cursor.getColumnIndex("addToSchedule");
        deleted_index = cursor.getColumnIndex("deleted");
        last_updated_index = cursor.getColumnIndex("last_updated");
        locations_index = cursor.getColumnIndex("locations");
        links_index = cursor.getColumnIndex("links");
        startTime_index = cursor.getColumnIndex("startTime");
        endTime_index = cursor.getColumnIndex("endTime");
        tracks_index = cursor.getColumnIndex("tracks");
        rank_index = cursor.getColumnIndex("rank");
        allday_index = cursor.getColumnIndex("allday");
        max_capacity_index = cursor.getColumnIndex("max_capacity");
        registered_attendees_index = cursor.getColumnIndex("registered_attendees");
        waitlist_index = cursor.getColumnIndex("waitlist");
        require_login_index = cursor.getColumnIndex("require_login");

        indices_initialized = true;
    }

    /**
     * The cursor is moved here and never again, so when another instance later moves the same
     * cursor, this instance's getters read that other row.
     */
    public GuideEventCursor(Cursor cursor, int position) {
        if (!indices_initialized) {
            initializeIndices(cursor);
        }

        cursor.moveToPosition(position);
        this.cursor = cursor;
    }

    public long getId() {
        return cursor.getLong(id_index);
    }

    public int getGuideId() {
        return cursor.getInt(guide_id_index);
    }

    public String getImportId() {
        return cursor.getString(import_id_index);
    }

    public String getName() {
        return cursor.getString(name_index);
    }

    public String getDescription() {
        return cursor.getString(description_index);
    }

    public String getImage() {
        return cursor.getString(image_index);
    }

    public boolean getAllowRating() {
        // Flags are stored as small integers; any nonzero value is true.
        return cursor.getShort(allowRating_index) != 0;
    }

    public boolean getAddToSchedule() {
        return cursor.getShort(addToSchedule_index) != 0;
    }

    public boolean getDeleted() {
        return cursor.getShort(deleted_index) != 0;
    }

    public String lastUpdated() {
        return cursor.getString(last_updated_index);
    }

    public String getLocations() {
        return cursor.getString(locations_index);
    }

    public String getLinks() {
        return cursor.getString(links_index);
    }

    public String getLocalStartTimeString() {
        return cursor.getString(startTime_index);
    }

    public String getLocalEndTimeString() {
        return cursor.getString(endTime_index);
    }

    public String getTracks() {
        return cursor.getString(tracks_index);
    }

    public int getRank() {
        return cursor.getInt(rank_index);
    }

    public boolean getAllDay() {
        return cursor.getShort(allday_index) != 0;
    }

    private Date startDate, endDate;

    /**
     * The first result is cached, so the zone given on later calls is ignored; a null zone falls
     * back to the device default.
     */
    public Date getStartDate(TimeZone timeZone) {
        if (startDate != null) {
            return startDate;
        }

        if (timeZone != null) {
            startDate = DateUtil.iso8601ToDate(getLocalStartTimeString(), timeZone);
        }
        else {
            startDate = DateUtil.iso8601ToDate(getLocalStartTimeString(), TimeZone.getDefault());
        }

        return startDate;
    }

    public Date getEndDate(TimeZone timeZone) {
        if (endDate != null) {
            return endDate;
        }

        if (timeZone != null) {
            endDate = DateUtil.iso8601ToDate(getLocalEndTimeString(), timeZone);
        }
        else {
            endDate = DateUtil.iso8601ToDate(getLocalEndTimeString(), TimeZone.getDefault());
        }

        return endDate;
    }

    private LocalDateTime localStartTime;

    public LocalDateTime getLocalStartTime() {
        if (localStartTime != null) {
            return localStartTime;
        } else {
            setLocalStartTime();
            return localStartTime;
        }
    }

    /**
     * The column is looked up by name here instead of through the cached index, so this works even
     * when the static indices came from another cursor.
     */
    private void setLocalStartTime() {
        String localDateTimeStr = cursor.getString(cursor.getColumnIndex("startTime"));

        if (localDateTimeStr != null) {
            localStartTime = GuideEvent.parseLocalDateTime(localDateTimeStr);
        }
    }

    private LocalDateTime localEndTime;

    public LocalDateTime getLocalEndTime() {
        if (localEndTime != null) {
            return localEndTime;
        } else {
            setLocalEndTime();
            return localEndTime;
        }
    }

    private void setLocalEndTime() {
        String localDateTimeStr = cursor.getString(cursor.getColumnIndex("endTime"));

        if (localDateTimeStr != null) {
            localEndTime = GuideEvent.parseLocalDateTime(localDateTimeStr);
        }

        // An end that is not after the start is dropped, so a start and end both at 10:00 leaves
        // localEndTime null and the interval falls back to the next midnight.
        if (localEndTime != null && !localEndTime.isAfter(getLocalStartTime())) {
            localEndTime = null;
        }
    }

    private Interval interval;

    /**
     * The interval is built once, so the zone passed to later calls has no effect.
     */
    public Interval getInterval(DateTimeZone zone) {
        if (interval == null) {
            setInterval(zone);
        }

        return interval;
    }

    /**
     * Both local times are re-read from the current row before the interval is built, which
     * refreshes any values cached from another row.
     */
    public void setInterval(DateTimeZone zone) {
        setLocalStartTime();
        setLocalEndTime();

        DateTime start = localStartTime.toDateTime(zone);
        DateTime end;

        if (localEndTime == null) {
            // Use the start of the next day as the end time
            end = localStartTime.toLocalDate().plusDays(1).toDateTimeAtStartOfDay(zone);
        }
        else {
            end = localEndTime.toDateTime(zone);
        }

        interval = new Interval(start, end);
    }

    public boolean isHappeningNow(DateTime dateTimeNow, DateTimeZone tz) {
        // Joda intervals include their start and exclude their end, so an event is not happening
        // at its exact end time.
        return getInterval(tz).contains(dateTimeNow);
    }

    public boolean isHappeningLater(DateTime dateTimeNow, DateTimeZone tz) {
        // Strictly after: an event that starts exactly now counts as happening now, not later.
        return getInterval(tz).getStart().isAfter(dateTimeNow);
    }

    @Override
    public Integer getMaxCapacity() {
        String maxCapacityStr = cursor.getString(max_capacity_index);

        // An empty or null value gives -1, and "50" gives 50; registered attendees follow the same
        // rule.
        return TextUtils.isEmpty(maxCapacityStr) ? -1 : Integer.parseInt(maxCapacityStr);
    }

    @Override
    public Integer getRegisteredAttendees() {
        String registeredAttendeesStr = cursor.getString(registered_attendees_index);

        return TextUtils.isEmpty(registeredAttendeesStr) ? -1 : Integer.parseInt(registeredAttendeesStr);
    }

    @Override
    public Boolean getWaitlist() {
        return cursor.getShort(waitlist_index) != 0;
    }

    @Override
    public Boolean getRequireLogin() {
        return cursor.getShort(require_login_index) != 0;
    }
}
