/*
 * Writes resolved rows into one greenDAO table, then announces the change through the message
 * manager under a fixed key.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.core.sync.local.Storage;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class GreenDaoStorage<T> implements Storage<List<T>> {

    private final AbstractDao<T, ?> dao;
    private final MessageManager messageManager;
    private final String messageKey;

    public GreenDaoStorage(AbstractDao<T, ?> dao, MessageManager messageManager, String messageKey) {
        this.dao = dao;
        this.messageManager = messageManager;
        this.messageKey = messageKey;
    }

    @Override
    public void store(List<T> resolved) {
        // Runs in one transaction; rows whose key already exists are replaced.
        dao.insertOrReplaceInTx(resolved);
        // Sent after every store call, even when the list is empty.
        messageManager.sendMessage(messageKey);
    }
}
