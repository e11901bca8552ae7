package com.sydato.android;

import com.sydato.android.model.PublicUser;
import com.sydato.android.util.LocaleUtil;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "connection".
 */
public class Connection implements PublicUser {

    private String id;
    private String firstName;
    private String lastName;
    private String avatarUrl;
    private String coverUrl;
    private String gender;
    private String state;
    private Integer requestStatus;
    private String requestInfo;
    private Long timestamp;
    private String note;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ConnectionDao myDao;

    /**
     * This holds the cached result of getCardList. It is not a column, so it is neither saved with
     * the row nor restored from it.
     */
    private List<Card> cardList;

    public Connection() {
    }

    public Connection(String id) {
        this.id = id;
    }

    /**
     * The argument order follows the column offsets 0 to 10 that ConnectionDao.readEntity reads.
     */
    public Connection(String id, String firstName, String lastName, String avatarUrl, String coverUrl, String gender, String state, Integer requestStatus, String requestInfo, Long timestamp, String note) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarUrl = avatarUrl;
        this.coverUrl = coverUrl;
        this.gender = gender;
        this.state = state;
        this.requestStatus = requestStatus;
        this.requestInfo = requestInfo;
        this.timestamp = timestamp;
        this.note = note;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity. delete, update, refresh and the first getCardList
        // call then throw DaoException.
        myDao = daoSession != null ? daoSession.getConnectionDao() : null;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(Integer requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(String requestInfo) {
        this.requestInfo = requestInfo;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Card> getCardList() {
        if (cardList == null) {
            // The lazy load needs the session, so a Connection created with new that was never
            // inserted or loaded throws here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CardDao targetDao = daoSession.getCardDao();
            // Cards are matched by user_id equal to this connection's id. The query runs before
            // the lock, so the entity is not held while the database is read.
            List<Card> cardListNew = targetDao._queryConnection_CardList(id);
            // If two threads load at once, the first list assigned wins and the other is dropped,
            // so every caller gets the same instance.
            synchronized (this) {
                if(cardList == null) {
                    cardList = cardListNew;
                }
            }
        }
        // Later calls return this cached list without querying, so cards stored afterwards do not
        // appear in it.
        return cardList;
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
        return LocaleUtil.getName(firstName, lastName);
    }

    /** The connection's status is its state: inbound, outbound, active or deleted. */
    public String getStatus() {
        return state;
    }

    /** A missing request status counts as successful, 1 is success, 0 pending and -1 failed. */
    public boolean isStatusSuccess() {
        // The null check must come first, because comparing a null Integer with 1 unboxes it and
        // throws NullPointerException.
        return requestStatus == null || requestStatus == 1;
    }
    // KEEP METHODS END
}
