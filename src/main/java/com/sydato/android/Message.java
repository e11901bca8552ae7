/*
 * Holds one message record (title, text, author, read flag, guide and inbox ids, post date) and
 * can link it to the database through MessageDao. fromJson builds an instance from JSON, and
 * fromBundle reads an id from Bundle extras and loads the row through the DAO. __setDaoSession
 * links an instance to a session's MessageDao. Once linked, delete, update and refresh forward to
 * that DAO; an unlinked instance throws DaoException instead. One shared SimpleDateFormat both
 * parses post_date and formats it back.
 */
package com.sydato.android;

import android.os.Bundle;

import de.greenrobot.dao.DaoException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Message {

    /**
     * M and d accept one or two digits and kk is the hour from 1 to 24, so midnight is written as
     * 24; incoming post_date text must match this pattern or fromJson throws.
     */
    public static final SimpleDateFormat FORMAT_POST_DATE = new SimpleDateFormat("yyyy'-'M'-'d kk:mm:ss");

    /**
     * fromJson sets this to 0 when the JSON has no id.
     */
    private Long id;
    private String title;
    private String text;
    private String author;
    private Boolean hasRead;
    private Integer guideId;
    private Integer inboxId;
    private Date postDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MessageDao myDao;

    public Message() {
    }

    public Message(Long id) {
        this.id = id;
    }

    public Message(Long id, String title, String text, String author, Boolean hasRead, Integer guideId, Integer inboxId, Date postDate) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.author = author;
        this.hasRead = hasRead;
        this.guideId = guideId;
        this.inboxId = inboxId;
        this.postDate = postDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, after which delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Boolean getHasRead() {
        return hasRead;
    }

    public void setHasRead(Boolean hasRead) {
        this.hasRead = hasRead;
    }

    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    public Integer getInboxId() {
        return inboxId;
    }

    public void setInboxId(Integer inboxId) {
        this.inboxId = inboxId;
    }

    public Date getPostDate() {
        return postDate;
    }

    public void setPostDate(Date postDate) {
        this.postDate = postDate;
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

    /**
     * Returns null when extras is null; otherwise it always queries messageDao, so that must be
     * non-null. When neither key holds an id, the lookup is made with -1.
     */
    public static Message fromBundle(Bundle extras, MessageDao messageDao) {

        Message result = null;

        if (extras != null) {

            // try to pull from "id", then from "m"
            long messageId = getMessageId(extras, "id");
            if (messageId == -1L) {
                messageId = getMessageId(extras, "m");
            }

            result = messageDao.load(messageId);

        }

        return result;

    }

    /**
     * Returns -1 when the key is absent or holds no usable number. A long is tried first;
     * Bundle.getLong gives the default for a value of another type, so a String such as "42" falls
     * through to Long.parseLong and yields 42. A stored long of -1 cannot be told apart from a
     * missing value.
     */
    public static long getMessageId(Bundle extras, String key) {

        long result = -1L;

        if (extras != null && extras.containsKey(key)) {

            // try to pull out the message id, expecting a long
            result = extras.getLong(key, -1L);
            if (result == -1L) {

                // if that doesn't work, try getting a string
                String messageIdString = extras.getString(key);
                if (messageIdString != null) {
                    try {
                        result = Long.parseLong(messageIdString);
                    } catch (NumberFormatException ex) {
                        // not a number, keep -1
                    }
                }

            }

        }

        return result;

    }

    public static Message fromJson(JSONObject json) {

        // The opt calls return defaults for missing keys (0 for ints, empty strings, false), so a
        // sparse JSON object still gives a Message; the int id is widened to Long.
        Message result = new Message(Long.valueOf(json.optInt("id")));

        result.setTitle(json.optString("title"));
        result.setText(json.optString("text"));
        result.setHasRead(json.optBoolean("has_read"));
        result.setGuideId(json.optInt("guide_id"));
        result.setInboxId(json.optInt("inbox_id"));
        // A missing post_date gives an empty string, which the pattern cannot parse, so parseDate
        // throws and no Message is returned.
        result.setPostDate(parseDate(json.optString("post_date")));
        result.setAuthor(json.optString("author_name"));

        return result;

    }

    /**
     * Wraps the checked ParseException in a RuntimeException, so callers of fromJson see an
     * unchecked exception.
     */
    private static Date parseDate(String dateString) {
        try {
            return FORMAT_POST_DATE.parse(dateString);
        } catch (ParseException px) {
            throw new RuntimeException(px);
        }
    }

    public String getPostDateString() {
        // Uses the same pattern as parsing, so a parsed date formats back in that pattern;
        // postDate must be set before this is called.
        return FORMAT_POST_DATE.format(getPostDate());
    }

}
