package com.sydato.android.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendar queries on one guide's guide.db.
 */
public class GuidebookDBAdapter {
    /**
     * Kept as a long so that hourOffset * HOUR is computed in long arithmetic.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private final Context context;
    private final String productIdentifier;
    private SQLiteDatabase db;

    public GuidebookDBAdapter(Context context, String productIdentifier) {
        this.context = context;
        this.productIdentifier = productIdentifier;
    }

    /**
     * Must be called before any query, because db stays null until then.
     */
    public GuidebookDBAdapter open() throws SQLException {
        String path = GuideBundleFactory.get(productIdentifier, context).getFilePath("guide.db");
        db = new GuideDatabase(path, context).getSession().getDatabase();
        return this;
    }

    /**
     * Start and end times of the events (of one track, when trackId is set) that overlap the
     * period, whose days begin hourOffset hours after midnight in the guide's zone. The cursor is
     * already on its first row.
     */
    public Cursor getDaysWithEvents(Date start, Date end, String trackId, int hourOffset, TimeZone timeZone) {
        // A new SimpleDateFormat on each call, because it is not thread-safe. Locale.US keeps the
        // digits ASCII whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(timeZone);
        // Shifts both ends by the day offset. With hourOffset 4, a start at midnight becomes 04:00
        // in the guide's zone.
        String from = format.format(new Date(start.getTime() + hourOffset * HOUR));
        String to = format.format(new Date(end.getTime() + hourOffset * HOUR));
        // datetime() normalizes both the stored text and the argument before comparing. An event
        // with no endTime counts as a moment at its startTime.
        String sql = "select startTime, endTime from guidebook_event "
                + "where datetime(startTime) < datetime(?) "
                + "and datetime(coalesce(endTime, startTime)) >= datetime(?)";
        // The order must match the placeholders: to, then from, then trackId for the subquery that
        // is appended after them.
        String[] args = trackId == null ? new String[] {to, from} : new String[] {to, from, trackId};
        if (trackId != null) {
            sql += " and id in (select event_id from guidebook_event_scheduletrack where schedule_id = ?)";
        }
        Cursor cursor = db.rawQuery(sql + " order by startTime", args);
        cursor.moveToFirst();
        return cursor;
    }
}
