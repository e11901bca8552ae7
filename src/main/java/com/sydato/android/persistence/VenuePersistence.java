/*
 * Looks up the venue row that belongs to one guide through a greenDAO session. The DAO is fetched
 * once in the constructor and reused by every lookup.
 */
package com.sydato.android.persistence;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.guide.GuideVenueDao;

import de.greenrobot.dao.query.WhereCondition;

public class VenuePersistence {

    private final GuideVenueDao dao;

    /**
     * unique() returns null when no venue carries this guide id.
     */
    public GuideVenue getVenue(long guideId) {
        WhereCondition whereCondition = GuideVenueDao.Properties.GuideId.eq(guideId);
        return dao
            .queryBuilder()
            .where(whereCondition)
            .unique();
    }


    public VenuePersistence(DaoSession guideSession) {
        this.dao = guideSession.getGuideVenueDao();
    }
}
