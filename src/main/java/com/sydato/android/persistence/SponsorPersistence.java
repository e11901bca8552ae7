/*
 * Picks sponsors for a guide in a rotating order and records a current sponsor. first and next
 * both go through getNextById. It queries the guide's sponsors for the smallest id above a given
 * one, and wraps round to the smallest id when none is larger. As a result, repeated next calls
 * cycle through every sponsor of the guide. Sponsor rows come from the guide's database session,
 * while the current-sponsor record is written through the app session.
 */
package com.sydato.android.persistence;

import com.sydato.android.CurrentSponsor;
import com.sydato.android.CurrentSponsorDao;
import com.sydato.android.DaoSession;
import com.sydato.android.guide.GuideSponsor;
import com.sydato.android.guide.GuideSponsorDao;

import de.greenrobot.dao.query.WhereCondition;

public class SponsorPersistence {

    private final GuideSponsorDao sponsorDao;
    private final CurrentSponsorDao currentSponsorDao;

    /**
     * Passing 0 as the previous id yields the lowest positive id, or, through the wraparound, the
     * lowest id overall when none is positive.
     */
    public GuideSponsor first(long guideId) {
        return getNextById(guideId, 0L);
    }

    public GuideSponsor next(long guideId, long sponsorId) {
        return getNextById(guideId, sponsorId);
    }

    public GuideSponsor getSponsor(Long sponsorId) {
        return sponsorDao.load(sponsorId);
    }

    @Deprecated
    public void setCurrentSponsor(long guideId, long sponsorId) {
        final CurrentSponsor cs = new CurrentSponsor(guideId, sponsorId);
        currentSponsorDao.insertOrReplace(cs);
    }

    /**
     * Two sessions are needed because the two DAOs come from different databases.
     */
    public SponsorPersistence(DaoSession appSession, com.sydato.android.guide.DaoSession guideSession) {
        this.currentSponsorDao = appSession.getCurrentSponsorDao();
        this.sponsorDao = guideSession.getGuideSponsorDao();
    }

    /**
     * NOTE: This will return the ad with the lowest ID greater than adId
     *              or the ad with the lowest ID if no greater ID is available
     */
    private GuideSponsor getNextById(long guideId, long adId) {
        // Example: a guide has sponsors with ids 3, 5 and 9. After 5, the first query finds 9.
        // After 9 it finds nothing, and the fallback returns 3. Both queries return null when the
        // guide has no sponsors.
        final WhereCondition whereGuide = GuideSponsorDao.Properties.GuideId.eq(guideId);
        final WhereCondition whereGreaterId = GuideSponsorDao.Properties.Id.gt(adId);

        GuideSponsor nextSponsor = sponsorDao
                .queryBuilder()
                .where(whereGuide, whereGreaterId)
                .orderAsc(GuideSponsorDao.Properties.Id)
                .limit(1)
                .unique();

        // If it wasn't found, grab the ad with the lowest ID / sort order
        if (nextSponsor == null) {
            nextSponsor = sponsorDao
                    .queryBuilder()
                    .where(whereGuide)
                    .orderAsc(GuideSponsorDao.Properties.Id)
                    .limit(1)
                    .unique();
        }

        return nextSponsor;
    }

}
