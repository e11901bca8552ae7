/*
 * Static helpers for the schedule screens and My Schedule. A schedule day starts hourOffset hours
 * after midnight: times are shifted back by that many hours before taking their date, and an end
 * time is also moved back one millisecond. Other helpers read the schedule's Bundle and Intent
 * arguments and store the last viewed date per guide in SharedPreferences. Reminders are
 * AlarmManager broadcasts to EventAlertAlarm keyed by event id. setAlarm and removeSchedule edit a
 * My Schedule item, set or cancel its alarm, and, when adding, sync up if the user is signed in.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.sydato.android.Alert;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.app.activity.guide.details.session.EventRegistration;
import com.sydato.android.app.receiver.EventAlertAlarm;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Now;
import com.sydato.android.controller.sync.MyScheduleItemAsyncEdge;
import com.sydato.android.controller.sync.MyScheduleItemVersionManager;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.guide.GuideTrackDao;
import com.sydato.android.model.GuideEventCursor;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.network.EventsForDateQuery;
import com.sydato.android.persistence.AlarmUpdater;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.MyScheduleItemWrapper;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.persistence.migration.DaoGuideEventProvider;
import com.sydato.android.persistence.migration.GuideEventProvider;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.persistence.migration.GuideProvider;
import com.sydato.android.persistence.migration.MyScheduleItemCreator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Rules of the schedule and My Schedule: schedule days that start hourOffset hours after midnight,
 * the schedule link's parameters, reminders (alarms for EventAlertAlarm) and conflicts.
 */
public class ScheduleUtil {
    private static final String START_DATE = "startDate";
    private static final String TRACK = "track";
    private static final String ATTENDING = "attending";
    private static final String PREFS = "SCHEDULE";
    /**
     * Suffixed with the guide id, for example "LAST_VIEWED_DATE_12", so each guide keeps its own
     * date.
     */
    private static final String LAST_VIEWED_DATE = "LAST_VIEWED_DATE_";
    private static final int DATE_FLAGS = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
            | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH;
    /**
     * Counted in minutes: an hour is 60, a day 1440 and a week 10080, matching the reminder
     * minutes in getAlarmText.
     */
    private static final int HOUR = 60;
    private static final int DAY = 24 * HOUR;
    private static final int WEEK = 7 * DAY;

    // Schedule days

    private static LocalDate getScheduleDay(LocalDateTime time, int hourOffset) {
        // With hourOffset 4, 02:30 on March 3 maps to March 2, because the March 3 schedule day
        // starts at 04:00.
        return time.minusHours(hourOffset).toLocalDate();
    }

    /**
     * The schedule day an event ends on; an event ending exactly at a day's start belongs to the
     * day before, as in DatesWithEventsQuery.
     */
    private static LocalDate getEndScheduleDay(LocalDateTime end, int hourOffset) {
        // With hourOffset 4, an end at 04:00 on March 3 becomes 03:59:59.999 and then 23:59:59.999
        // on March 2, so it falls on March 2.
        return getScheduleDay(end.minusMillis(1), hourOffset);
    }

    private static boolean isStandardEvent(LocalDateTime start, LocalDateTime end, int hourOffset) {
        // An event without an end always counts as standard.
        return end == null || getScheduleDay(start, hourOffset).equals(getEndScheduleDay(end, hourOffset));
    }

    /**
     * An event without an end, or one that ends on the schedule day it starts.
     */
    public static boolean isStandardEvent(GuideEventCursor event, int hourOffset) {
        return isStandardEvent(event.getLocalStartTime(), event.getLocalEndTime(), hourOffset);
    }

    public static boolean isStandardEvent(GuideEvent event, int hourOffset) {
        return isStandardEvent(event.getLocalStartTime(), event.getLocalEndTime(), hourOffset);
    }

    public static boolean isFirstDay(LocalDate currentDate, int hourOffset, GuideEventCursor event) {
        return currentDate.equals(getScheduleDay(event.getLocalStartTime(), hourOffset));
    }

    public static boolean isEndDay(LocalDate currentDate, int hourOffset, GuideEventCursor event) {
        LocalDateTime end = event.getLocalEndTime();
        // An event without an end has no end day, so this is false for it.
        return end != null && currentDate.equals(getEndScheduleDay(end, hourOffset));
    }

    /**
     * An event lasting a day or more; a shorter one may still cross into the next schedule day.
     */
    public static boolean isMultiDayEvent(int hourOffset, GuideEventCursor event) {
        LocalDateTime end = event.getLocalEndTime();
        // Compares clock times, not schedule days: 10:00 March 1 to 09:59 March 2 is not
        // multi-day, while 10:00 to 10:00 the next day is.
        return end != null && !end.isBefore(event.getLocalStartTime().plusDays(1));
    }

    // Date strings

    /**
     * "Today", "Tomorrow" or "Yesterday" next to today, else the date, with its year when that is
     * not today's year.
     */
    public static String getDateString(Context context, LocalDate date, LocalDate today) {
        // Start of the day in the default zone, used both for the relative string and for
        // formatting.
        long millis = date.toDateTimeAtStartOfDay().getMillis();
        // daysBetween counts whole days, so the dates from yesterday through tomorrow get the
        // relative string at day resolution.
        if (Math.abs(Days.daysBetween(today, date).getDays()) <= 1) {
            return DateUtils.getRelativeTimeSpanString(millis, today.toDateTimeAtStartOfDay().getMillis(),
                    DateUtils.DAY_IN_MILLIS).toString();
        }
        // For example, a date two weeks from now in the same year has no year, while one in
        // January of next year shows it.
        int yearFlag = date.getYear() == today.getYear() ? DateUtils.FORMAT_NO_YEAR : DateUtils.FORMAT_SHOW_YEAR;
        return DateUtils.formatDateTime(context, millis, DATE_FLAGS | yearFlag);
    }

    public static String getDateString(Context context, LocalDateTime dateTime, LocalDate today) {
        return getDateString(context, dateTime.toLocalDate(), today);
    }

    /**
     * The time alone on the given day, else the date and the time.
     */
    public static String getDateTimeString(Context context, LocalDateTime dateTime, LocalDate day) {
        String time = DateUtil.formatTime(context, dateTime.toDate());
        // Compares the calendar date, not the schedule day, and the date text is relative to today
        // in the default zone.
        return dateTime.toLocalDate().equals(day) ? time
                : getDateString(context, dateTime.toLocalDate(), LocalDate.now()) + ", " + time;
    }

    public static String getRangeStringWithDate(Context context, LocalDateTime start, LocalDateTime end) {
        return DateUtil.formatDateRange(context, start.toDate(), end.toDate(), DATE_FLAGS | DateUtils.FORMAT_SHOW_TIME);
    }

    // The schedule's arguments: gb://guide/<id>/schedule/?startDate=yyyy-MM-dd&track=<ids>&title=<title>

    /**
     * The track ids of the "track" parameter, separated by commas; empty when there is none.
     */
    public static long[] getTracks(Bundle args) {
        // For example, "3, 7" gives [3, 7]; a part for which parseIdLong returns a negative value
        // is dropped.
        String value = args.getString(TRACK);
        List<Long> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            for (String part : value.split(",")) {
                long id = Util.parseIdLong(part.trim());
                if (id >= 0) {
                    ids.add(id);
                }
            }
        }
        // The boxed list is copied into a primitive array of exactly the accepted length.
        long[] tracks = new long[ids.size()];
        for (int i = 0; i < tracks.length; i++) {
            tracks[i] = ids.get(i);
        }
        return tracks;
    }

    /**
     * Whether the schedule shows only My Schedule's events.
     */
    public static boolean isAttending(Bundle args) {
        // Accepts a Boolean or the string "true" in any case; a missing key becomes "null" and so
        // gives false.
        return Boolean.parseBoolean(String.valueOf(args.get(ATTENDING)));
    }

    public static boolean hasStartDate(Activity activity) {
        return activity.getIntent().getStringExtra(START_DATE) != null;
    }

    public static LocalDate getStartDate(Activity activity) {
        // The extra is expected in yyyy-MM-dd form; callers check hasStartDate first.
        return LocalDate.parse(activity.getIntent().getStringExtra(START_DATE));
    }

    public static void clearStartDate(Activity activity) {
        activity.getIntent().removeExtra(START_DATE);
    }

    public static String addTitle(String title, String url) {
        if (title == null) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "title=" + Uri.encode(title);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A null date forgets the guide's last viewed date.
     */
    public static void setLastViewedDate(Context context, LocalDate date, int guideId) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (date == null) {
            editor.remove(LAST_VIEWED_DATE + guideId);
        } else {
            editor.putString(LAST_VIEWED_DATE + guideId, date.toString());
        }
        // commit writes synchronously, so the stored value is on disk before this method returns.
        editor.commit();
    }

    public static boolean hasLastViewedDate(Context context, int guideId) {
        return getPrefs(context).contains(LAST_VIEWED_DATE + guideId);
    }

    public static LocalDate getLastViewedDate(Context context, int guideId) {
        // Reads the yyyy-MM-dd string written by setLastViewedDate; callers check
        // hasLastViewedDate first.
        return LocalDate.parse(getPrefs(context).getString(LAST_VIEWED_DATE + guideId, null));
    }

    // Now

    public static boolean isEventHappening(List<LocalDate> dates, DateTimeZone timeZone) {
        if (dates == null || dates.isEmpty()) {
            return false;
        }
        // Today is taken in the guide's zone and compared inclusively with the first and last
        // dates, which are expected in ascending order.
        LocalDate today = LocalDate.now(timeZone);
        return !today.isBefore(dates.get(0)) && !today.isAfter(dates.get(dates.size() - 1));
    }

    /**
     * The position of today, or of the next date with events, in the ascending dates.
     */
    public static int getNowPosition(List<LocalDate> dates, DateTimeZone timeZone) {
        LocalDate today = LocalDate.now(timeZone);
        // An empty list counts as after the event.
        if (dates.isEmpty() || today.isAfter(dates.get(dates.size() - 1))) {
            throw new Now.AfterEventException();
        }
        if (today.isBefore(dates.get(0))) {
            throw new Now.BeforeEventException();
        }
        int position = 0;
        // The loop ends because today is known to be on or before the last date. For example, with
        // dates [Mar 1, Mar 3, Mar 5] and today Mar 4, it returns 2.
        while (dates.get(position).isBefore(today)) {
            position++;
        }
        return position;
    }

    // Reminders: the prior time is kept in ms, chosen in minutes; 0 minutes means no reminder.

    public static long minutesToMillis(int minutes) {
        // The long literal makes the multiplication happen in long arithmetic, so large minute
        // values do not overflow int.
        return minutes * 60000L;
    }

    public static int millisToMinutes(long millis) {
        // Truncates: 90000 ms gives 1 minute.
        return (int) (millis / 60000L);
    }

    public static boolean isReminderInFuture(GuideEvent event, DateTimeZone timeZone, long priorMillis) {
        // setDates changes the event itself; the reminder time (start minus prior) must be
        // strictly later than now.
        return event.setDates(timeZone).getInterval().getStartMillis() - priorMillis > System.currentTimeMillis();
    }

    public static String getAlarmText(int minutes, Context context) {
        Resources res = context.getResources();
        // Tried from the largest unit down: 10080 gives 1 week, 2880 gives 2 days, 120 gives 2
        // hours, and 90 gives 90 minutes.
        if (minutes <= 0) {
            return context.getString(R.string.EVENT_REMINDER_NONE);
        } else if (minutes % WEEK == 0) {
            return res.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, minutes / WEEK, minutes / WEEK);
        } else if (minutes % DAY == 0) {
            return res.getQuantityString(R.plurals.EVENT_REMINDER_DAYS, minutes / DAY, minutes / DAY);
        } else if (minutes % HOUR == 0) {
            return res.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, minutes / HOUR, minutes / HOUR);
        }
        return res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, minutes, minutes);
    }

    /**
     * The reminder text of the event's My Schedule item, or null when it has none. skipHidden:
     * a removed item gives null; showNone: an item without a reminder gives the "none" text.
     */
    public static String getAlarmText(long eventId, MyScheduleItemDao dao, Context context,
                                      boolean skipHidden, boolean showNone) {
        MyScheduleItem item = dao.load(eventId);
        // A missing item gives null even when showNone is set.
        if (item == null || (skipHidden && item.getHidden())) {
            return null;
        }
        int minutes = millisToMinutes(item.getPrior());
        return minutes > 0 || showNone ? getAlarmText(minutes, context) : null;
    }

    /**
     * Alarms are told apart by the event id, as action and request code.
     */
    private static Intent getAlarmIntent(Context context, long eventId) {
        // Intent matching for a PendingIntent ignores extras, so a distinct action per event keeps
        // each event's alarm separate and lets cancelEventAlertAlarm find it again.
        return new Intent(context, EventAlertAlarm.class).setAction(String.valueOf(eventId));
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Sets the reminder alertMinutes before the start, unless there is none or its time is past.
     * guideId, when given, lets EventAlertAlarm find the guide by id.
     */
    public static void createEventAlarm(Context context, int eventId, String title, String productIdentifier,
                                        Date start, int alertMinutes, Integer guideId) {
        // For example, a 10:00 start with alertMinutes 15 gives 09:45; nothing is scheduled if
        // that moment has already passed.
        long time = start.getTime() - minutesToMillis(alertMinutes);
        if (alertMinutes <= 0 || time <= System.currentTimeMillis()) {
            return;
        }
        Intent intent = getAlarmIntent(context, eventId)
                .putExtra("eventTitle", title)
                .putExtra("productIdentifier", productIdentifier)
                .putExtra("id", String.valueOf(eventId))
                .putExtra("eventDbId", eventId);
        if (guideId != null) {
            intent.putExtra("guideId", guideId.intValue());
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent for the same event, and
        // set with the same PendingIntent replaces any alarm set earlier.
        PendingIntent pending = PendingIntent.getBroadcast(context, eventId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, time, pending);
    }

    /**
     * The event's dates are set here in the guide's zone.
     */
    public static void createEventAlertAlarm(Context context, int minutes, GuideEvent event, String productIdentifier) {
        // The zone comes from the guide in GuideSet with this product identifier.
        DateTimeZone timeZone = GuideSet.get().get(productIdentifier).getSummary().dateTimeZone;
        createEventAlarm(context, event.getId().intValue(), event.getName(), productIdentifier,
                event.setDates(timeZone).getInterval().getStart().toDate(), minutes, event.getGuideId());
    }

    /**
     * Sets the reminder of a migrated Alert; its event gives the start time.
     */
    public static void createEventAlertAlarm(Context context, Alert alert, TimeZone timeZone) {
        GuideProvider guide = new GuideGuideProvider(GuideSet.get().get(alert.getProductIdentifier()));
        // The alert stores its event id as a string; if no matching event is found, no alarm is
        // set.
        GuideEvent event = new DaoGuideEventProvider(context).getGuideEvent(guide, Long.valueOf(alert.getEventIdString()));
        if (event != null) {
            createEventAlarm(context, event.getId().intValue(), alert.getEventTitle(), alert.getProductIdentifier(),
                    event.setDates(DateTimeZone.forTimeZone(timeZone)).getInterval().getStart().toDate(),
                    alert.getAlertTime(), event.getGuideId());
        }
    }

    /**
     * Cancels the event's reminder alarm, if one is set.
     */
    public static void cancelEventAlertAlarm(Context context, long eventId, String title, String productIdentifier) {
        // FLAG_NO_CREATE returns the existing PendingIntent built from the same action and request
        // code, or null if none exists.
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) eventId,
                getAlarmIntent(context, eventId), PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            getAlarmManager(context).cancel(pending);
            // Cancelling the PendingIntent as well means a later FLAG_NO_CREATE lookup for this
            // event returns null.
            pending.cancel();
        }
    }

    public static void cancelOldEventAlertAlarm(Context context, Alert alert) {
        cancelEventAlertAlarm(context, Long.valueOf(alert.getEventIdString()), alert.getEventTitle(),
                alert.getProductIdentifier());
    }

    /**
     * Cancels the reminders of every event of every downloaded guide: at sign-out the My Schedule
     * rows are deleted before this runs.
     */
    public static void cancelAllAlarms(Context context) {
        // Iterating GuideSet skips guides that are still downloading.
        for (Guide guide : GuideSet.get()) {
            for (GuideEvent event : guide.getDatabase(context).getSession().getGuideEventDao().loadAll()) {
                cancelEventAlertAlarm(context, event.getId(), null, null);
            }
        }
    }

    public static void updateAllAlarms(Context context) {
        for (Guide guide : GuideSet.get()) {
            // One AlarmUpdater per downloaded guide, identified by its guide id.
            new AlarmUpdater(context, guide.getGuideId()).update();
        }
    }

    // My Schedule

    private static MyScheduleItemDao getMyScheduleItemDao(Context context) {
        // Opens a new app session on each call.
        return new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
    }

    public static void syncUp(Context context) {
        // The sync singleton is given the application context, and syncing happens only while a
        // user is signed in.
        if (SessionState.getInstance(context).isUserLoggedIn()) {
            MyScheduleItemAsyncEdge.getInstance(context.getApplicationContext()).syncUp();
        }
    }

    public static void syncDown(Context context) {
        if (SessionState.getInstance(context).isUserLoggedIn()) {
            MyScheduleItemAsyncEdge.getInstance(context.getApplicationContext()).syncDown();
        }
    }

    public static long getNextVersion(Context context) {
        return new MyScheduleItemVersionManager().getNextVersion(context);
    }

    public static void clearMyScheduleItemSyncDb(Context context) {
        getMyScheduleItemDao(context).deleteAll();
    }

    public static void clearEventConnectionDb(Context context) {
        new GuidebookDatabase(context).newAppSession().getEventConnectionDao().deleteAll();
    }

    public static boolean isAddedToMySchedule(Context context, long eventId) {
        MyScheduleItem item = getMyScheduleItemDao(context).load(eventId);
        // A hidden item counts as not in My Schedule.
        return item != null && !item.getHidden();
    }

    public static Set<Long> getMyScheduleItemEventIds(MyScheduleItemDao dao, int guideId) {
        Set<Long> ids = new HashSet<>();
        for (MyScheduleItem item : EventsForDateQuery.getMyScheduleItems(dao, guideId)) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * The event's track ids, separated by "|" like its location ids.
     */
    private static List<Long> getTrackIds(GuideEvent event) {
        List<Long> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(event.getTracks())) {
            // The pipe is escaped because split takes a regex, where a bare "|" would split
            // between every character.
            for (String part : event.getTracks().split("\\|")) {
                long id = Util.parseIdLong(part.trim());
                if (id >= 0) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    public static boolean matchesTracks(GuideEvent event, long[] trackIds) {
        // An empty filter matches every event; otherwise one shared track is enough.
        if (trackIds.length == 0) {
            return true;
        }
        List<Long> eventTracks = getTrackIds(event);
        for (long trackId : trackIds) {
            if (eventTracks.contains(trackId)) {
                return true;
            }
        }
        return false;
    }

    public static List<GuideTrack> getColoredTracks(GuideEvent event, GuideTrackDao dao) {
        List<GuideTrack> tracks = new ArrayList<>();
        for (Long id : getTrackIds(event)) {
            GuideTrack track = dao.load(id);
            // Tracks without a stored row or without a hex color are left out.
            if (track != null && !TextUtils.isEmpty(track.getHexValue())) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    /**
     * The events of My Schedule whose times overlap the event's; their dates are set.
     */
    public static List<GuideEvent> getMyScheduleConflict(Context context, GuideEvent event,
                                                         com.sydato.android.guide.Guide guide) {
        List<GuideEvent> events = new ArrayList<>();
        events.add(event);
        return getConflicts(context, events, new GuideGuideProvider(guide));
    }

    public static List<GuideEvent> getMyScheduleConflict(Context context, MyScheduleData data, Guide guide) {
        GuideProvider guideProvider = new GuideGuideProvider(guide);
        GuideEventProvider eventProvider = new DaoGuideEventProvider(context);
        List<GuideEvent> events = new ArrayList<>();
        // Positions whose event cannot be loaded are skipped.
        for (Integer position : data.getPositions()) {
            GuideEvent event = eventProvider.getGuideEvent(guideProvider, data.getEventId(position));
            if (event != null) {
                events.add(event);
            }
        }
        return getConflicts(context, events, guideProvider);
    }

    private static List<GuideEvent> getConflicts(Context context, List<GuideEvent> events, GuideProvider guide) {
        DateTimeZone timeZone = guide.getDateTimeZone();
        // The ids of the events being checked are collected so that a My Schedule item for one of
        // them is never reported as conflicting with itself.
        Set<Long> ids = new HashSet<>();
        for (GuideEvent event : events) {
            event.setDates(timeZone);
            ids.add(event.getId());
        }
        GuideEventProvider eventProvider = new DaoGuideEventProvider(context);
        List<GuideEvent> conflicts = new ArrayList<>();
        for (MyScheduleItem item : EventsForDateQuery.getMyScheduleItems(getMyScheduleItemDao(context), guide.getGuideId())) {
            GuideEvent mine = ids.contains(item.getId()) ? null : eventProvider.getGuideEvent(guide, item.getId());
            if (mine != null) {
                mine.setDates(timeZone);
                for (GuideEvent event : events) {
                    // Joda intervals that only touch do not overlap, so 09:00–10:00 and
                    // 10:00–11:00 do not conflict.
                    if (event.getInterval().overlaps(mine.getInterval())) {
                        conflicts.add(mine);
                        // The break adds each My Schedule event at most once, however many of the
                        // given events it overlaps.
                        break;
                    }
                }
            }
        }
        return conflicts;
    }

    /**
     * Adds the event to My Schedule, or shows it again with the new reminder, as
     * MySchedulesModifier does for a list, but at once.
     */
    public static void setAlarm(int alertMinutes, GuideEvent event, GuideProvider guideProvider, Context context) {
        MyScheduleItemDao dao = getMyScheduleItemDao(context);
        MyScheduleItem item = dao.load(event.getId());
        EventRegistration registration = new EventRegistration();
        if (item == null) {
            // A new item takes the next sync version.
            item = new MyScheduleItemCreator(alertMinutes, event, guideProvider, new SystemTimestampProvider(),
                    getNextVersion(context)).toMyScheduleItem();
            registration.registerSession(context, item, event);
            dao.insertOrReplace(item);
        } else {
            registration.registerSession(context, item, event);
            dao.updateInTx(item);
            MyScheduleItemWrapper wrapper = new MyScheduleItemWrapper(context, item);
            wrapper.setHiddenNoSync(false);
            wrapper.setMinutesPriorNoSync(alertMinutes);
            // The old alarm is cancelled before the new one is set below, so a reminder changed to
            // none leaves no alarm behind.
            cancelEventAlertAlarm(context, event.getId(), event.getName(), guideProvider.getProductIdentifier());
        }
        // Runs in both branches; createEventAlarm sets nothing when alertMinutes is 0 or less or
        // the reminder time is past.
        createEventAlarm(context, event.getId().intValue(), event.getName(), guideProvider.getProductIdentifier(),
                event.setDates(guideProvider.getDateTimeZone()).getInterval().getStart().toDate(), alertMinutes,
                guideProvider.getGuideId());
        syncUp(context);
    }

    /**
     * Hides the event's My Schedule item and cancels its reminder, as MySchedulesModifier does for
     * a list, but at once.
     */
    public static void removeSchedule(Context context, GuideEvent event, String productIdentifier) {
        MyScheduleItemDao dao = getMyScheduleItemDao(context);
        MyScheduleItem item = dao.load(event.getId());
        // An event that never had an item has nothing to hide or cancel.
        if (item == null) {
            return;
        }
        new EventRegistration().unregisterSession(context, item, event);
        dao.updateInTx(item);
        new MyScheduleItemWrapper(context, item).setHidden(true);
        cancelEventAlertAlarm(context, event.getId(), event.getName(), productIdentifier);
    }

    /**
     * True when every chosen event has started.
     */
    public static boolean isAllEventsInPast(MyScheduleData data) {
        for (Integer position : data.getPositions()) {
            // Only a start strictly after now counts as not started; with no positions the result
            // is true.
            if (data.getStartDate(position).getTime() > System.currentTimeMillis()) {
                return false;
            }
        }
        return true;
    }
}
