package com.sydato.android;

import com.sydato.android.util.LocaleUtil;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "current_user".
 */
public class CurrentUser {

    /**
     * Primary key, stored as TEXT. SQLite does not generate it on insert, so it must be set before
     * inserting.
     */
    private String id;
    private String firstName;
    private String lastName;
    private String avatarUrl;
    private String coverUrl;
    private String gender;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CurrentUserDao myDao;

    public CurrentUser() {
    }

    /**
     * Leaves every other field null.
     */
    public CurrentUser(String id) {
        this.id = id;
    }

    public CurrentUser(String id, String firstName, String lastName, String avatarUrl, String coverUrl, String gender) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarUrl = avatarUrl;
        this.coverUrl = coverUrl;
        this.gender = gender;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, and then delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getCurrentUserDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here
    /** The display name, composed from the first and last name. */
    public String getName() {
        // Both names are passed through as they are, including when either is null.
        return LocaleUtil.getName(firstName, lastName);
    }
    // KEEP METHODS END
}
