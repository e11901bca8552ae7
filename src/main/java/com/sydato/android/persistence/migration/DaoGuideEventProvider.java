/*
 * Fetches one event by id from a guide's own database, and turns a corrupt database into a debug
 * report and a null result instead of an exception. The DAO of the most recently used guide is
 * cached, so a run of lookups against the same guide opens its database only once.
 */
package com.sydato.android.persistence.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.CrashlyticsUtil;

public class DaoGuideEventProvider implements GuideEventProvider {

    private final Context context;
    /**
     * guideEventDao and lastProductId are always replaced together and describe the same guide;
     * the cached DAO is only valid for lastProductId.
     */
    private GuideEventDao guideEventDao = null;
    private String lastProductId = null;

    public DaoGuideEventProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public GuideEvent getGuideEvent(GuideProvider guideProvider, long eventId) {
        // Reuse the DAO while consecutive lookups target the same guide
        GuideEventDao currentDao;
        // On the first call lastProductId is null, so this test is true and a database is opened.
        // Any change of product identifier opens a new GuideDatabase, so alternating between two
        // guides reopens one on every call.
        if (!guideProvider.getProductIdentifier().equals(lastProductId)) {
            currentDao = new GuideDatabase(guideProvider.getDatabasePath(), context).getSession().getGuideEventDao();
            guideEventDao = currentDao;
            lastProductId = guideProvider.getProductIdentifier();
        } else {
            currentDao = guideEventDao;
        }
        // Stays null both when no event has this id and when the query hit a corrupt database.
        GuideEvent result = null;
        try {
            result = currentDao
                .queryBuilder()
                .where(GuideEventDao.Properties.Id.eq(eventId))
                .unique();
        }
        catch (SQLiteDatabaseCorruptException ex) {
            ex.printStackTrace();
            CrashlyticsUtil.sendDatabaseDebugReportForEvent(currentDao.getDatabase(), ex, guideProvider.getGuideId(), eventId);
        }
        return result;
    }
}
