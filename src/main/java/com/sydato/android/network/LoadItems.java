/*
 * Loads one guide's schedule events on a background Task and builds one ScheduleRowData per cursor
 * row. The two nested subclasses differ only in executeQuery: All asks for every event matching
 * the query, and Attending narrows to events in the user's schedule through MyScheduleItemDao.
 * execute sets guideDb before calling executeQuery, and onPostExecute hands the cursor from
 * getResult and the row list to the listener. Out-of-memory and corrupt-database errors yield a
 * null cursor, and corruption is also reported through CrashlyticsUtil.
 */
package com.sydato.android.network;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.sydato.android.DaoSession;
import com.sydato.android.EventConnectionDao;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideTrackDao;
import com.sydato.android.model.GuideEventCursor;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.model.ScheduleRowDataFactory;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public abstract class LoadItems extends Task<Cursor> {
    /**
     * Tag string exposed for callers.
     */
    public static final String TAG = "LoadScheduleItems";

    private static class All extends LoadItems {
        @Override
        protected Cursor executeQuery(MyScheduleItemDao dao) {
            // guideDb is assigned at the start of execute, before this runs.
            return guideDb.queryGuideEvents(query);
        }

        private All(
                EventsForDateQuery query,
                LocalDate date,
                int hourOffset,
                Guide guide,
                Context context,
                Listener listener
        ) {
            super(query, date, hourOffset, guide, context, listener);
        }
    }

    private static class Attending extends LoadItems {
        @Override
        protected Cursor executeQuery(MyScheduleItemDao dao) {
            return guideDb.queryGuideEventsInMySchedule(query, dao);
        }

        private Attending(
                EventsForDateQuery query,
                LocalDate date,
                int hourOffset,
                Guide guide,
                Context context,
                Listener listener
        ) {
            super(query, date, hourOffset, guide, context, listener);
        }
    }

    /**
     * The constructor is private, so instances come only from these two factories.
     */
    public static LoadItems getLoadAll(
            EventsForDateQuery query,
            LocalDate date,
            int hourOffset,
            Guide guide,
            Context context,
            Listener listener
    ) {
        return new All(query, date, hourOffset, guide, context, listener);
    }

    public static LoadItems getLoadAttending(
            EventsForDateQuery query,
            LocalDate date,
            int hourOffset,
            Guide guide,
            Context context,
            Listener listener
    ) {
        return new Attending(query, date, hourOffset, guide, context, listener);
    }

    public interface Listener {
        void onCursorLoaded(Cursor cursor, List<ScheduleRowData> rowData);
    }

    protected final EventsForDateQuery query;
    private final Context context;

    private final LocalDate date;
    private final int hourOffset;
    private final Guide guide;
    private final Listener listener;
    /**
     * Written in execute and read in onPostExecute. It stays null if the query throws before it is
     * assigned, and may be partly filled if memory runs out mid-loop.
     */
    private List<ScheduleRowData> rowData;
    /**
     * Set at the start of each execute so subclasses can query the guide's database.
     */
    protected GuideDatabase guideDb;

    @Override
    protected void onPreExecute() {}

    protected abstract Cursor executeQuery(MyScheduleItemDao dao);

    @Override
    protected Cursor execute() throws Cancelled {
        guideDb = guide.getDatabase(context);
        final GuideTrackDao trackDao = guideDb.getSession().getGuideTrackDao();
        final DaoSession appSession = new GuidebookDatabase(context).newAppSession();
        final EventConnectionDao connectionDao = appSession.getEventConnectionDao();
        // The guide's DAO session is looked up by guide id boxed as a Long and must already be
        // registered in GUIDE_SESSION.
        final com.sydato.android.guide.DaoSession guideSession = Persistence.GUIDE_SESSION
                .get(Long.valueOf(guide.getGuideId()));
        final GuideEventLocationDao locationDao = guideSession.getGuideEventLocationDao();

        // Each row is built with the date, hour offset, the guide's time zone and the three DAOs
        // set up above.
        final ScheduleRowDataFactory rowDataFactory = new ScheduleRowDataFactory(
                date,
                hourOffset,
                guide.getSummary().dateTimeZone,
                context,
                trackDao,
                connectionDao,
                locationDao);

        Cursor cursor;

        try {

            final MyScheduleItemDao myScheduleItemDao = appSession.getMyScheduleItemDao();

            cursor = executeQuery(myScheduleItemDao);
            // The list is sized to the row count so that adding rows does not grow it.
            rowData = new ArrayList<>(cursor.getCount());

            if (cursor != null) {
                // GuideEventCursor is given the shared cursor and row index i, and each row is
                // also checked against the user's schedule DAO.
                for (int i = 0; i < cursor.getCount(); i++) {
                    GuideEventCursor guideEventCursor = new GuideEventCursor(cursor, i);
                    ScheduleRowData row = rowDataFactory.fromEventCursor(guideEventCursor, myScheduleItemDao);
                    rowData.add(row);
                }
            }

        } catch (OutOfMemoryError e) {

            // Running out of memory yields a null cursor, and rowData keeps any rows already
            // added.
            cursor = null;

        } catch (SQLiteDatabaseCorruptException ex) {

            // The report carries the track DAO's database, the exception, the guide id and 0L.
            CrashlyticsUtil.sendDatabaseDebugReportForEvent(trackDao.getDatabase(),
                    ex,
                    guide.getGuideId(),
                    0L);

            cursor = null;
        }

        return cursor;
    }

    @Override
    protected void onPostExecute() {
        // The listener is optional; with none, the result is discarded.
        if ( listener != null ) {
            listener.onCursorLoaded(getResult(), rowData);
        }
    }

    /**
     * Private, yet reachable from the nested subclasses because they are members of this class.
     */
    private LoadItems(
            EventsForDateQuery query,
            LocalDate date,
            int hourOffset,
            Guide guide,
            Context context,
            Listener listener
    ) {
        this.query = query;
        this.context = context;
        this.date = date;
        this.hourOffset = hourOffset;
        this.guide = guide;
        this.listener = listener;
    }
 }
