/*
 * Assembles a local data store for one greenDAO table from chained settings. The parts are a
 * matcher that finds the stored row with the same id, a resolver that keeps the later-edited copy,
 * and a conflict generator and resolution strategy built on those two. A storage part writes rows
 * and then sends a message under the given key. Every setter returns the builder so calls can
 * chain, and build() comes last.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.core.sync.DataStore;
import com.sydato.android.core.sync.local.LocalDataStore;
import com.sydato.android.core.sync.local.ResolutionStrategy;
import com.sydato.android.core.sync.local.Storage;
import com.sydato.android.core.sync.local.list.ItemMatcher;
import com.sydato.android.core.sync.local.list.ListConflictGenerator;
import com.sydato.android.core.sync.local.list.ListConflicts;
import com.sydato.android.core.sync.local.list.ListResolutionStrategy;
import com.sydato.android.core.sync.local.list.PairResolver;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class GreenDaoDataStoreBuilder<T extends GuideProvider<K> & GreenDaoSyncable,K> {

    private AbstractDao<T, K> dao;
    private MessageManager messageManager;
    private String key;

    public GreenDaoDataStoreBuilder<T,K> setDao(AbstractDao<T, K> dao) {
        this.dao = dao;
        return this;
    }

    public GreenDaoDataStoreBuilder<T,K> setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
        return this;
    }

    public GreenDaoDataStoreBuilder<T,K> setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * Fails with IllegalStateException before creating anything if the dao, message manager or key
     * is unset. The same dao feeds both the id matcher and the storage, so matching and writing
     * always target one table.
     */
    public DataStore<List<T>> build() {

        if (dao == null) {
            throw new IllegalStateException("Missing dao.");
        }

        if (messageManager == null) {
            throw new IllegalStateException("Missing message manager.");
        }

        if (key == null) {
            throw new IllegalStateException("Missing key.");
        }

        ItemMatcher<T> itemMatcher = new GuidItemMatcher<T,K>(dao);

        PairResolver<T> pairResolver = new GreenDaoPairResolver<T>();

        ListConflictGenerator<T> conflictGenerator = new ListConflictGenerator<T>(itemMatcher);

        ResolutionStrategy<List<T>, ListConflicts<T>> resolutionStrategy = new ListResolutionStrategy<T>(pairResolver);

        Storage<List<T>> storage = new GreenDaoStorage<T>(dao, messageManager, key);

        return new LocalDataStore<List<T>, ListConflicts<T>>(conflictGenerator, resolutionStrategy, storage);
    }
}
