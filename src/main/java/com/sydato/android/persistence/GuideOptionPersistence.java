/*
 * Reads on/off guide options from the guide database's key/value option table through greenDAO.
 * Each public method checks one fixed key.
 */
package com.sydato.android.persistence;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideOption;
import com.sydato.android.guide.GuideOptionDao;

public class GuideOptionPersistence {
    private final GuideOptionDao dao;

    public boolean mysSyncing() {
        return isOptionSet("mysSyncing");
    }

    public boolean sharing() {
        return isOptionSet("sharing");
    }

    public boolean rating() {
        return isOptionSet("allowRating");
    }

    public GuideOptionPersistence(DaoSession guideSession) {
        dao = guideSession.getGuideOptionDao();
    }

    /**
     * Only a stored value of exactly "1" means true. A missing row or any other value gives false.
     * limit(1) keeps unique() from failing when the key appears in more than one row.
     */
    private boolean isOptionSet(String option) {
        GuideOption guideOption =
            dao.queryBuilder()
                    .where(GuideOptionDao.Properties.Key.eq(option))
                    .limit(1)
                    .unique();

        return guideOption != null
            ? guideOption.getValue().equals("1")
            : false;
    }
}
