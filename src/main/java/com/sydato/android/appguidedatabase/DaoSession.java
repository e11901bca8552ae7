/*
 * Builds one database session over a SQLite handle, with a DAO for attendees and one for guide
 * photos. The constructor copies each shared DaoConfig, gives the copy an identity scope of the
 * requested type, builds the DAO on it and registers that DAO by entity class. clear empties both
 * scopes, which drops cached entities without touching the database.
 */
package com.sydato.android.appguidedatabase;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig attendeeDaoConfig;
    private final DaoConfig guidePhotoDaoConfig;

    private final AttendeeDao attendeeDao;
    private final GuidePhotoDao guidePhotoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from any other session built from the
        // same config map.
        attendeeDaoConfig = daoConfigMap.get(AttendeeDao.class).clone();
        attendeeDaoConfig.initIdentityScope(type);

        guidePhotoDaoConfig = daoConfigMap.get(GuidePhotoDao.class).clone();
        guidePhotoDaoConfig.initIdentityScope(type);

        attendeeDao = new AttendeeDao(attendeeDaoConfig, this);
        guidePhotoDao = new GuidePhotoDao(guidePhotoDaoConfig, this);

        registerDao(Attendee.class, attendeeDao);
        registerDao(GuidePhoto.class, guidePhotoDao);
    }
    
    public void clear() {
        attendeeDaoConfig.getIdentityScope().clear();
        guidePhotoDaoConfig.getIdentityScope().clear();
    }

    public AttendeeDao getAttendeeDao() {
        return attendeeDao;
    }

    public GuidePhotoDao getGuidePhotoDao() {
        return guidePhotoDao;
    }

}
