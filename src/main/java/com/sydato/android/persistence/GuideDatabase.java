/*
 * Keeps one SQLite open helper, greenDAO DaoMaster and DaoSession per database path in static
 * maps, and lets instances run raw search queries against the guide tables. Constructing an
 * instance initializes the path's entries on first use, reopenDatabase rebuilds them, and clear
 * drops them so that the next construction builds them anew. Instances hold only the path and look
 * up the helper on each call, so the DATABASES entry must exist whenever a query runs. Returned
 * cursors belong to the caller.
 */
package com.sydato.android.persistence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.DaoMaster;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.network.EventsForDateQuery;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Guide;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GuideDatabase {

    /**
     * All three maps are keyed by the same path string and shared by every instance, so two
     * spellings of one file get separate helpers.
     */
    private static final Map<String, SQLiteOpenHelper> DATABASES =
            new HashMap<String, SQLiteOpenHelper>();
    private static final Map<String, DaoMaster> MASTERS =
            new HashMap<String, DaoMaster>();
    private static final Map<String, DaoSession> GUIDE_SESSIONS =
            new HashMap<String, DaoSession>();

    private final String path;

    /**
     * Unlike the constructor, this always builds a new helper, master and session for the path,
     * replacing any existing entries rather than reusing them.
     */
    public static void reopenDatabase(String path, Context context) {
        initialize(path, context);
    }

    /**
     * Drops the path's entries without closing anything; instances created earlier keep only the
     * path and find no helper until the path is initialized again.
     */
    public static void clear(String path) {
        DATABASES.remove(path);
        MASTERS.remove(path);
        GUIDE_SESSIONS.remove(path);
    }

    /**
     * Order matters: the master needs the writable database from the new helper, and openSession
     * then reuses the master just stored.
     */
    private static void initialize(String path, Context context) {
        open(path, context);
        final SQLiteDatabase db = get(path, context).getWritableDatabase();
        openMaster(path, db);
        openSession(path, db);
    }

    private static SQLiteOpenHelper get(String path, Context context) {
        if (!DATABASES.containsKey(path)) {
            open(path, context);
        }
        return DATABASES.get(path);
    }

    /**
     * DatabaseErrorHandler exists only from API 11, hence the level check and the lint
     * suppression.
     */
    @SuppressLint("NewApi")
    private static void open(String path, Context context) {
        final DatabaseOpenHelperBuilder builder = new GuideDatabaseOpenHelperBuilder()
                .setContext(context.getApplicationContext()).setLocation(path);

        if (ApiLevel.aboveEq(11)) {
            builder.setErrorHandler((DatabaseErrorHandler) GuideDatabaseErrorHandler.newInstance());
        }

        final SQLiteOpenHelper openHelper = builder.build();
        DATABASES.put(path, openHelper);
    }

    private static DaoMaster getMaster(String path, SQLiteDatabase db) {
        if (!MASTERS.containsKey(path)) {
            openMaster(path, db);
        }
        return MASTERS.get(path);
    }

    private static void openMaster(String path, SQLiteDatabase db) {
        final DaoMaster daoMaster = new DaoMaster(db);
        MASTERS.put(path, daoMaster);
    }

    private static void openSession(String path, SQLiteDatabase db) {
        // IdentityScopeType.None makes the session keep no entity cache, so every load reads the
        // rows again.
        GUIDE_SESSIONS.put(path, getMaster(path, db).newSession(IdentityScopeType.None));
    }

    private SQLiteOpenHelper getOpenHelper() {
        return DATABASES.get(path);
    }

    public boolean isOpen() {
        return getOpenHelper().getWritableDatabase().isOpen();
    }

    /**
     * Creates a session lazily when none is stored for the path, reusing the stored master when
     * there is one.
     */
    public DaoSession getSession() {
        if (!GUIDE_SESSIONS.containsKey(path)) {
            openSession(path, getOpenHelper().getWritableDatabase());
        }
        return GUIDE_SESSIONS.get(path);
    }

    public GuideDatabase(String path, Context context) {
        if (!DATABASES.containsKey(path)) {
            initialize(path, context);
        }
        this.path = path;
    }

    /**
     * Finds events placed on locations of the given locType through the metadata link table,
     * ending after now and with a name containing query, newest start date first. Because query is
     * wrapped in %, any % or _ the user types acts as a wildcard.
     */
    private Cursor queryMapEventNames(String query, Guide guide, String locType) {
        final String now = DateUtil.getGuideDateString(new Date(), guide);
        return getOpenHelper().getWritableDatabase().rawQuery("select distinct T.id, T.name, " +
                        "T.startTime, T.endTime from guidebook_location_metadata as LMD, " +
                        "guidebook_event as T, guidebook_location as L " +
                        "where LMD.obj_type='event' and LMD.obj_id=T.id and LMD.loc_id = L.id " +
                        "and datetime(T.endTime) > datetime(?) and T.name like ? " +
                        "and L.locType=? order by date(T.startTime) desc",
                new String[] {
                        now,
                        "%" + query + "%",
                        locType});
    }

    public Cursor queryMapEventNames(String query, Guide guide) {
        return queryMapEventNames(query, guide, "gb-interactive");
    }

    public Cursor queryGoogleMapEventNames(String query, Guide guide) {
        return queryMapEventNames(query, guide, "gmaps");
    }

    /**
     * categories holds ids separated by "|", and the four patterns match the id alone, last, first
     * or in the middle. For category 7 they are "7", "%|7", "7|%" and "%|7|%", so "3|7|9" matches
     * but "17" and "3|17" do not.
     */
    private Cursor queryMapPoiCategory(String query, long category, String locType) {
        return getOpenHelper().getWritableDatabase().rawQuery("select distinct T.id, T.name from " +
                        "guidebook_location_metadata as LMD, guidebook_poi as T, " +
                        "guidebook_location as L " +
                        "where LMD.obj_type='poi' and LMD.obj_id=T.id and LMD.loc_id = L.id " +
                        "and (T.categories=? or T.categories like ? or T.categories like ? " +
                        "or T.categories like ?) and T.name like ? and L.locType=? ",
                new String[] {
                        String.valueOf(category),
                        "%|" + category,
                        category + "|%",
                        "%|" + category + "|%",
                        "%" + query + "%",
                        locType });
    }

    public Cursor queryMapPoiCategory(String query, long category) {
        return queryMapPoiCategory(query, category, "gb-interactive");
    }

    public Cursor queryGoogleMapPoiCategory(String query, long category) {
        return queryMapPoiCategory(query, category, "gmaps");
    }

    /**
     * The id is aliased as _id, the column name Android's CursorAdapter requires.
     */
    private Cursor queryMapLocations(String query, String locType) {
        return getOpenHelper().getWritableDatabase().rawQuery("select distinct L.id as _id, " +
                        "L.name as lname from guidebook_location as L " +
                        "where L.locType=? and L.name like ?;",
                new String[] {
                        locType,
                        "%" + query + "%" });
    }

    public Cursor queryMapLocations(String query) {
        return queryMapLocations(query, "gb-interactive");
    }

    public Cursor queryGoogleMapLocations(String query) {
        return queryMapLocations(query, "gmaps");
    }

    /**
     * An empty or null searchTerm runs the full query with no arguments; otherwise two arguments
     * are bound in this order, the term with a trailing "*" and then the category, matching the
     * placeholders of getSearchQuery.
     */
    public Cursor queryGuidePois(PoiQuery poiQuery, String searchTerm) {
        return TextUtils.isEmpty(searchTerm) ?
            getOpenHelper().getWritableDatabase().rawQuery(poiQuery.getFullQuery(), new String[] {}) :
            getOpenHelper().getWritableDatabase().rawQuery(poiQuery.getSearchQuery(), new String[] {searchTerm + "*", poiQuery.getCategory()});
    }

    /**
     * The query object supplies the complete SQL, so no arguments are bound here or in the
     * my-schedule variant.
     */
    public Cursor queryGuideEvents(EventsForDateQuery query) {
        return getOpenHelper().getWritableDatabase().rawQuery(query.getFullQuery(), new String[]{});
    }

    public Cursor queryGuideEventsInMySchedule(EventsForDateQuery query, MyScheduleItemDao myScheduleItemDao) {
        return getOpenHelper().getWritableDatabase().rawQuery(query.getFullMyScheduleQuery(myScheduleItemDao), new String[]{});
    }

    public boolean queryGuidePoisThumbnailsExist(PoiQuery poiQuery) {
        // The cursor opened here is closed by this method. Only its row count is read.
        final Cursor cursor = getOpenHelper().getWritableDatabase().rawQuery(poiQuery.getThumbnailsExistQuery(), new String[] {});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

}
