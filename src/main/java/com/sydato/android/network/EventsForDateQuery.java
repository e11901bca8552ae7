/*
 * Builds raw SQL that selects guide events overlapping one schedule day, optionally narrowed to
 * given tracks or to the user's non-hidden schedule items, and runs it through greenDAO's
 * queryRaw. A day runs from the given hour offset on the date to the same hour on the next day,
 * and both bounds are fixed as SQL datetime strings in the constructor. getQuery() and
 * getMyScheduleQuery() assemble the same where clause from small append helpers. The second one
 * also adds an id filter, and both end with the same ordering.
 */
package com.sydato.android.network;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.parsing.SqlDateTimeFormatter;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Arrays;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class EventsForDateQuery {

    /**
     * Adds the select and the table alias T to make a complete statement, whereas queryRaw below
     * is given only the where and order part.
     */
    public String getFullQuery()
    {
        return "Select * from guidebook_event as T " + getQuery();
    }

    public String getFullMyScheduleQuery(MyScheduleItemDao myScheduleItemDao)
    {
        return "Select * from guidebook_event as T " + getMyScheduleQuery(myScheduleItemDao);
    }

    public List<GuideEvent> getAll(GuideEventDao eventDao) {
        String query = getQuery();
        return eventDao.queryRaw(query);

    }

    public List<GuideEvent> getAttending(GuideEventDao eventDao, MyScheduleItemDao myScheduleItemDao) {
        String query = getMyScheduleQuery(myScheduleItemDao);
        return eventDao.queryRaw(query);
    }

    public LocalDate getDate()
    {
        return date;
    }


    private final LocalDate date;
    private final String dayStartTime;
    private final String dayEndTime;
    /**
     * An empty array means no track filter is applied.
     */
    private final long[] trackIds;
    private final int guideId;

    /**
     * For example, with an offset of 4 the day spans 04:00 on the date to 04:00 on the following
     * day, so an event at 01:00 counts toward the previous date.
     */
    public EventsForDateQuery(LocalDate date, int dayStartTimeOffsetInHours, int guideId, long... trackIds) {
        this.date = date;
        dayStartTime = date.toLocalDateTime(new LocalTime(dayStartTimeOffsetInHours, 0))
                .toString(SqlDateTimeFormatter.get());
        dayEndTime = date.plusDays(1).toLocalDateTime(new LocalTime(dayStartTimeOffsetInHours, 0, 0))
                .toString(SqlDateTimeFormatter.get());
        this.trackIds = trackIds;
        this.guideId = guideId;
    }

    public static String getMyScheduleItemIdSqlArray(MyScheduleItemDao dao, int guideId)
    {
        List<MyScheduleItem> items = getMyScheduleItems(dao, guideId);
        long[] longarray = new long[items.size()];
        for (int i = 0; i < items.size(); i++)
        {
            longarray[i] = items.get(i).getId();
        }

        // Arrays.toString gives "[1, 2]", which becomes the SQL list "(1, 2)"; with no items the
        // result is "()".
        return Arrays.toString(longarray).replace('[', '(').replace(']', ')');
    }

    public static List<MyScheduleItem> getMyScheduleItems(MyScheduleItemDao dao, int guideId)
    {
        QueryBuilder<MyScheduleItem> qb = dao.queryBuilder();
        // Only items of this guide that are not hidden are returned.
        return qb.where(qb.and(MyScheduleItemDao.Properties.GuideId.eq(guideId), MyScheduleItemDao.Properties.Hidden.eq(false))).list();
    }

    private String getQuery() {
        StringBuilder sb = new StringBuilder();
        appendBaseAndTrackWhere(sb);
        appendOrderBy(sb);
        return sb.toString();
    }

    private String getMyScheduleQuery(MyScheduleItemDao myScheduleItemDao) {
        StringBuilder sb = new StringBuilder();
        appendBaseAndTrackWhere(sb);
        appendMyScheduleWhere(sb, myScheduleItemDao);
        appendOrderBy(sb);
        return sb.toString();
    }

    private void appendBaseAndTrackWhere(StringBuilder sb) {
        sb.append("where ");
        appendBaseWhere(sb);
        if (trackIds.length > 0) {
            appendTrackString(sb);
        }
    }

    /**
     * Events with an end time match if they overlap the day at all, while events without one match
     * only if they start within the day.
     */
    private void appendBaseWhere(StringBuilder sb) {
        sb.append("((T.endTime is not null and ");
        appendHasEndWhere(sb);
        sb.append(") or (T.endTime is null and ");
        appendNoEndWhere(sb);
        sb.append("))");
    }

    private void appendHasEndWhere(StringBuilder sb) {
        // The comparisons are strict, so an event ending exactly at day start, or starting exactly
        // at day end, is excluded.
        sb.append("datetime(T.endTime) > datetime('")
                .append(dayStartTime)
                .append("') and ");
        sb.append("datetime(T.startTime) < datetime('").append(dayEndTime).append("')");
    }

    private void appendNoEndWhere(StringBuilder sb) {
        // between is inclusive, so an open-ended event starting exactly at either bound is
        // included.
        sb.append("datetime(T.startTime) between datetime('").append(dayStartTime);
        sb.append("') and ");
        sb.append("datetime('").append(dayEndTime);
        sb.append("')");
    }

    private void appendTrackString(StringBuilder sb) {
        // Track ids are written straight into the SQL as numbers, joined by commas without a
        // trailing one.
        sb.append(" and T.id in (select event_id from guidebook_event_scheduletrack where schedule_id in (");
        for (int i = 0; i < trackIds.length; i++) {
            long trackId = trackIds[i];
            sb.append(trackId);
            if (i < trackIds.length - 1) {
                sb.append(",");
            }
        }
        sb.append("))");
    }

    private void appendMyScheduleWhere(StringBuilder sb, MyScheduleItemDao dao)
    {
        // Relies on appendBaseAndTrackWhere having already written "where", since this only adds
        // an and condition.
        sb.append(" and T.id in ");
        String array = getMyScheduleItemIdSqlArray(dao, guideId);
        sb.append(array);
    }

    private void appendOrderBy(StringBuilder sb) {
        // Events with the same start time are ordered by rank, then name, then end time.
        sb.append(" order by T.startTime, T.rank, T.name, T.endTime");
    }
}
