/*
 * Builds a sync node for one greenDAO table by pairing two parts. A data store merges and writes
 * incoming rows, and an update generator reads rows changed since a stamp. The message manager
 * must be set first; the dao, stamp column and key come with each call.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.core.sync.DataStore;
import com.sydato.android.core.sync.Node;
import com.sydato.android.core.sync.UpdateGenerator;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.List;

public class GreenDaoNodeBuilder {

    private MessageManager messageManager;

    public GreenDaoNodeBuilder setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
        return this;
    }

    /**
     * The preceded column is handed to the update generator as its received property, which uses
     * it both to filter rows and to report the newest stamp.
     */
    public <T extends GreenDaoSyncable & GuideProvider<K>,K> Node<List<T>> build(AbstractDao<T,K> dao, Property preceded, String key) {

        if (messageManager == null) {
            throw new IllegalStateException("Missing message manager.");
        }

        DataStore<List<T>> clientDataStore = new GreenDaoDataStoreBuilder<T,K>()
                .setDao(dao)
                .setKey(key)
                .setMessageManager(messageManager)
                .build();

        UpdateGenerator<List<T>> clientUpdateGenerator = new GreenDaoUpdateGeneratorBuilder<T,K>()
                .setDao(dao)
                .setReceivedProperty(preceded)
                .build();

        return new Node<List<T>>(clientDataStore, clientUpdateGenerator);
    }
}
