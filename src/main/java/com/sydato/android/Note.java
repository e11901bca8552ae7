package com.sydato.android;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "note".
 */
public class Note implements Comparable<Note> {

    /**
     * rowId, not id, is the primary key. id is a plain column that may repeat or be null; delete,
     * update and refresh find the row by rowId.
     */
    private Long rowId;
    private Long id;
    private Integer type;
    private Integer guideId;
    private String content;
    private Long edited;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NoteDao myDao;

    public Note() {
    }

    public Note(Long rowId) {
        this.rowId = rowId;
    }

    public Note(Long rowId, Long id, Integer type, Integer guideId, String content, Long edited) {
        this.rowId = rowId;
        this.id = id;
        this.type = type;
        this.guideId = guideId;
        this.content = content;
        this.edited = edited;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the note, so the calls below throw DaoException.
        myDao = daoSession != null ? daoSession.getNoteDao() : null;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getEdited() {
        return edited;
    }

    public void setEdited(Long edited) {
        this.edited = edited;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Guards against a detached note before the DAO call.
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
    /** The most recently edited note comes first. */
    @Override
    public int compareTo(Note another) {
        // Descending order by edited: a note edited at 200 sorts before one edited at 100. Both
        // notes need a non-null edited value; a null on either side throws NullPointerException.
        return another.edited.compareTo(edited);
    }
    // KEEP METHODS END
}
