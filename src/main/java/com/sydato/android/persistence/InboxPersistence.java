/*
 * Counts unread messages in one inbox through the app database's greenDAO message DAO.
 */
package com.sydato.android.persistence;

import com.sydato.android.DaoSession;
import com.sydato.android.MessageDao;

import de.greenrobot.dao.query.WhereCondition;

public class InboxPersistence {
    private final MessageDao messageDao;

    public long getUnreadMessageCount(long inboxId) {
        WhereCondition isFromInbox = MessageDao.Properties.InboxId.eq(inboxId);
        WhereCondition isUnread = MessageDao.Properties.HasRead.eq(false);

        // The count is computed with a database COUNT query over rows that match both conditions,
        // so no Message objects are loaded.
        return messageDao
            .queryBuilder()
            .where(isFromInbox, isUnread)
            .buildCount()
            .count();
    }

    public InboxPersistence(DaoSession appSession) {
        messageDao = appSession.getMessageDao();
    }
}
