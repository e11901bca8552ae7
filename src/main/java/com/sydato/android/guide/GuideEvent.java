/*
 * Holds one guide event row and adapts it to the detail and limited-event views, persisting
 * through the event DAO of an attached session. Start and end times arrive as local date-time
 * strings. setLocalDates parses them into LocalDateTime fields, and setInterval then turns those
 * into an absolute Interval in a given time zone. Callers must therefore set the strings, then
 * call setDates or setInterval before reading getInterval. Active-record calls work only after
 * __setDaoSession has attached a session.
 */
package com.sydato.android.guide;

import com.sydato.android.app.activity.guide.details.Details;
import com.sydato.android.app.activity.guide.details.session.LimitedEvent;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GuideEvent implements Serializable, Details, LimitedEvent {

    private Long id;
    private Integer guideId;
    private String importId;
    private String name;
    private String description;
    private String imageString;
    private Boolean allowRating;
    private Boolean allowAdd;
    private Boolean deleted;
    private String lastUpdatedString;
    private String locationString;
    private String linkString;
    /**
     * Both strings must match FORMAT; they are parsed lazily by setLocalDates, not when set.
     */
    private String localStartTimeString;
    private String localEndTimeString;
    /**
     * Kept as a single string; no parsing of it happens in this class.
     */
    private String tracks;
    private Integer rank;
    private Boolean allDay;
    private Integer maxCapacity;
    private Integer registeredAttendees;
    private Boolean waitlist;
    private Boolean requireLogin;

    /**
     * Twenty-four-hour pattern, so a value such as "2000-01-01 13:05:00" parses as 13:05 local
     * time.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Joda formatters are immutable and thread-safe, so one static instance serves every event.
     */
    private static final DateTimeFormatter formatter = DateTimeFormat.forPattern(FORMAT);

    /**
     * Derived state, not a column: stays null until setInterval runs and is not refreshed when the
     * string fields change later.
     */
    private Interval interval;
    private LocalDateTime localStartTime;
    private LocalDateTime localEndTime;

    /**
     * Transient, so a deserialized event comes back detached and its delete, update and refresh
     * throw until a session is set again.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideEventDao myDao;


    public GuideEvent() {
    }

    public GuideEvent(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the field order above; each value is stored as given, and the derived
     * time fields stay null.
     */
    public GuideEvent(Long id, Integer guideId, String importId, String name, String description, String imageString, Boolean allowRating, Boolean allowAdd, Boolean deleted, String lastUpdatedString, String locationString, String linkString, String localStartTimeString, String localEndTimeString, String tracks, Integer rank, Boolean allDay , Integer maxCapacity, Integer registeredAttendees, Boolean waitlist, Boolean requireLogin) {
        this.id = id;
        this.guideId = guideId;
        this.importId = importId;
        this.name = name;
        this.description = description;
        this.imageString = imageString;
        this.allowRating = allowRating;
        this.allowAdd = allowAdd;
        this.deleted = deleted;
        this.lastUpdatedString = lastUpdatedString;
        this.locationString = locationString;
        this.linkString = linkString;
        this.localStartTimeString = localStartTimeString;
        this.localEndTimeString = localEndTimeString;
        this.tracks = tracks;
        this.rank = rank;
        this.allDay = allDay;
        this.maxCapacity = maxCapacity;
        this.registeredAttendees = registeredAttendees;
        this.waitlist = waitlist;
        this.requireLogin = requireLogin;
    }

    /**
     * Passing null detaches the entity; myDao is always taken from the session so the two cannot
     * disagree.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGuideEventDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    @Override
    public String getImportId() {
        return importId;
    }

    public void setImportId(String importId) {
        this.importId = importId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    @Override
    public Boolean getAllowRating() {
        return allowRating;
    }

    public void setAllowRating(Boolean allowRating) {
        this.allowRating = allowRating;
    }

    @Override
    public Boolean getAllowAdd() {
        return allowAdd;
    }

    public void setAllowAdd(Boolean allowAdd) {
        this.allowAdd = allowAdd;
    }

    @Override
    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public String getLastUpdatedString() {
        return lastUpdatedString;
    }

    public void setLastUpdatedString(String lastUpdatedString) {
        this.lastUpdatedString = lastUpdatedString;
    }

    @Override
    public String getLocationString() {
        return locationString;
    }

    public void setLocationString(String locationString) {
        this.locationString = locationString;
    }

    @Override
    public String getLinkString() {
        return linkString;
    }
    
    public void setLinkString(String linkString) {
        this.linkString = linkString;
    }

    public String getLocalStartTimeString() {
        return localStartTimeString;
    }

    public void setLocalStartTimeString(String localStartTimeString) {
        this.localStartTimeString = localStartTimeString;
    }

    public String getLocalEndTimeString() {
        return localEndTimeString;
    }

    public void setLocalEndTimeString(String localEndTimeString) {
        this.localEndTimeString = localEndTimeString;
    }

    public String getTracks() {
        return tracks;
    }

    public void setTracks(String tracks) {
        this.tracks = tracks;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(Boolean allDay) {
        this.allDay = allDay;
    }

    @Override
    public Integer getMaxCapacity() {
        return maxCapacity;
    }

    public void setMaxCapacity(Integer maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    @Override
    public Integer getRegisteredAttendees() {
        return registeredAttendees;
    }

    public void setRegisteredAttendees(Integer registeredAttendees) {
        this.registeredAttendees = registeredAttendees;
    }

    @Override
    public Boolean getWaitlist() {
        return waitlist;
    }

    public void setWaitlist(Boolean waitlist) {
        this.waitlist = waitlist;
    }

    @Override
    public Boolean getRequireLogin() {
        return requireLogin;
    }

    public void setRequireLogin(Boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    /**
     * Events supply no label and return null.
     */
    @Override
    public String getLabel() {
        return null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails fast with DaoException rather than a NullPointerException when no session is
        // attached; update and refresh below apply the same guard.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Throws Joda's IllegalArgumentException when the text does not match FORMAT, for example when
     * the seconds are missing.
     */
    public static LocalDateTime parseLocalDateTime(String localDateTimeString) {
        return formatter.parseLocalDateTime(localDateTimeString);
    }

    /**
     * Alias for setInterval that returns this for chaining.
     */
    public GuideEvent setDates(DateTimeZone timeZone) {
        setInterval(timeZone);
        return this;
    }

    /**
     * Builds the absolute interval for the given zone from the parsed local times, parsing them
     * first if that has not happened yet.
     */
    public GuideEvent setInterval(DateTimeZone timeZone) {
        // Parsing happens only when the start is still null, so a start set directly through
        // setLocalStartTime is used as is and the strings are not read.
        if (localStartTime == null) {
            setLocalDates();
        }

        DateTime start = localStartTime.toDateTime(timeZone);
        DateTime end;
        // Without an end, the event runs to the start of the next day. For example, a start of
        // 09:00 gives an interval from 09:00 to midnight that begins the following day, in the
        // given zone.
        if (localEndTime == null) {
            // toDateTimeAtStartOfDay is used instead of midnight plus one day because on a
            // daylight-saving transition day the day may not begin at 00:00.
            end = localStartTime.toLocalDate().plusDays(1).toDateTimeAtStartOfDay(timeZone);
        } else {
            end = localEndTime.toDateTime(timeZone);
        }
        this.interval = new Interval(start, end);
        return this;
    }

    /**
     * Parses the end before the start, so the comparison below sees both values. A null string
     * leaves its field unchanged instead of clearing it.
     */
    public GuideEvent setLocalDates() {
        if (localEndTimeString != null) {
            setLocalEndTime(GuideEvent.parseLocalDateTime(localEndTimeString));
        }
        if (localStartTimeString != null) {
            setLocalStartTime(GuideEvent.parseLocalDateTime(localStartTimeString));
        }
        // An end that is not strictly after the start is dropped. For example, start 10:00 and end
        // 10:00, or end 09:00, both leave localEndTime null, so setInterval falls back to the
        // next-day boundary.
        if (localEndTime != null && !localEndTime.isAfter(localStartTime)) {
            localEndTime = null;
        }
        return this;
    }

    /**
     * Null until setInterval or setDates has run.
     */
    public Interval getInterval() {
        return interval;
    }

    public LocalDateTime getLocalStartTime() {
        return localStartTime;
    }

    public void setLocalStartTime(LocalDateTime localStartTime) {
        this.localStartTime = localStartTime;
    }

    public LocalDateTime getLocalEndTime() {
        return localEndTime;
    }

    public void setLocalEndTime(LocalDateTime localEndTime) {
        this.localEndTime = localEndTime;
    }

    /**
     * Shows only the id; String.valueOf prints "null" for an unsaved event without an id.
     */
    @Override
    public String toString() {
        return String.valueOf(id);
    }

    /**
     * Fixed type code that this class reports through the Details contract.
     */
    @Override
    public int getType() {
        return 1;
    }
}
