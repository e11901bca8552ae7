/*
 * Searches attendees in two sections: people with a non-deleted connection row, and everyone else.
 * The constructor builds a name filter once, and both section queries append it. Each query runs
 * through GuidebookDatabase.runWithAttachedDb with the app database path, since the two queries
 * read connection and attendee tables together. A positive limit fetches one extra row to learn
 * whether more exist, while zero or less means no limit and a lazy list.
 */
package com.sydato.android.persistence;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.sydato.android.Connection;
import com.sydato.android.ConnectionDao;
import com.sydato.android.DaoSession;
import com.sydato.android.appguidedatabase.Attendee;
import com.sydato.android.appguidedatabase.AttendeeDao;
import com.sydato.android.model.PublicUser;
import com.sydato.android.model.SearchResult;
import com.sydato.android.model.SectionResult;
import com.sydato.android.util.Guide;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class SearchAttendees {
    private final String condition;
    private final com.sydato.android.appguidedatabase.DaoSession guideSession;
    private final ConnectionDao connectionDao;
    private final AttendeeDao attendeeDao;
    private final DaoSession appSession;
    private final GuidebookDatabase db;
    private final String appDbPath;

    /**
     * Example: limit 10 gives "limit 11", and 0 gives an empty string.
     */
    private static String makeLimitSql(int limit) {
        return limit > 0
                ? "limit " + (limit + 1)
                : "";
    }

    public SearchResult search(int limit) {
        SearchResult result = new SearchResult();
        result.setConnectedAttendees(searchConnectedAttendees(limit));
        result.setOtherAttendees(searchOtherAttendees(limit));
        return result;
    }

    public SectionResult<Connection> searchConnectedAttendees(int limit) {
        // Joins connections to attendees by id and keeps rows whose state is null or anything but
        // deleted. CASE gives NULL for states not listed, and SQLite sorts NULL before 1, so those
        // rows come first. Then come inbound, outbound and active, with last and first name
        // breaking ties.
        String extra = ", attendee as A " +
                "where T.id=A.id and (T.state is null or T.state<>'deleted') " + condition + "" +
                "order by " +
                "case T.state " +
                "when 'inbound' then 1 " +
                "when 'outbound' then 2 " +
                "when 'active' then 3 " +
                "end, " +
                "T.last_name, " +
                "T.first_name " + makeLimitSql(limit);
        return db.runWithAttachedDb(new SearchConnectedAttendees(extra, limit), appDbPath);
    }

    public SectionResult<Attendee> searchOtherAttendees(int limit) {
        // Keeps attendees with no live connection. "limit 1" stops the subquery at its first
        // match. The name filter follows as another "and" term of the where clause.
        String extra = "where not exists (select C.id from connection as C where C.id=T.id and (C.state is null or C.state<>'deleted') limit 1) " + condition +
                "order by T.last_name, T.first_name " + makeLimitSql(limit);
        return db.runWithAttachedDb(new SearchOtherAttendees(extra, limit), appDbPath);
    }

    public SearchAttendees(String query, Guide guide, GuidebookDatabase db) {
        // The query is wrapped in % signs and quoted as an SQL literal, then matched against
        // "first last". Example: "ann" becomes '%ann%', which matches "Joanne Smith". A null or
        // empty query adds no filter.
        String queryLike = DatabaseUtils.sqlEscapeString("%" + query + "%");
        condition = TextUtils.isEmpty(query)
                ? ""
                : "and (T.first_name||' '||T.last_name like " + queryLike + ") ";
        this.db = db;
        appSession = db.newAppSession();
        guideSession = db.newGuideSession();
        connectionDao = appSession.getConnectionDao();
        attendeeDao = guideSession.getAttendeeDao();
        appDbPath = guide.getAppDatabasePath();
    }

    private <T extends PublicUser> SectionResult<T> makeResult(List<T> items, int limit) {
        SectionResult<T> result = new SectionResult<T>();
        // Example: limit 10 with 11 rows sets hasMore and keeps the first 10 as a subList view.
        // Limit 0 always gives hasMore false.
        boolean hasMore = limit > 0 && items.size() > limit;
        result.setItems(hasMore ? items.subList(0, limit) : items);
        result.setHasMore(hasMore);
        return result;
    }

    /**
     * Shared runner for both sections. A subclass only chooses the DAO, and T ties the entity type
     * to that DAO.
     */
    private abstract class SearchAttendeesRunnable<T extends PublicUser>
            implements GuidebookDatabase.SqlRunnable<SectionResult<T>> {
        private final String sql;
        private final int limit;

        @Override
        public SectionResult<T> run() {
            // A positive limit loads a bounded list at once, while the unlimited case uses
            // listLazy, which defers building entities until they are read.
            List<T> items = limit > 0
                    ? this.getDao().queryRaw(sql)
                    : this.getDao().queryRawCreate(sql).listLazy();
            return makeResult(items, limit);
        }

        private SearchAttendeesRunnable(String sql, int limit) {
            this.sql = sql;
            this.limit = limit;
        }

        protected abstract AbstractDao<T, String> getDao();
    }

    private class SearchConnectedAttendees extends SearchAttendeesRunnable<Connection> {
        @Override
        protected AbstractDao<Connection, String> getDao() {
            return connectionDao;
        }

        private SearchConnectedAttendees(String sql, int limit) {
            super(sql, limit);
        }
    }

    private class SearchOtherAttendees extends SearchAttendeesRunnable<Attendee> {
        @Override
        protected AbstractDao<Attendee, String> getDao() {
            return attendeeDao;
        }

        private SearchOtherAttendees(String sql, int limit) {
            super(sql, limit);
        }
    }
}
