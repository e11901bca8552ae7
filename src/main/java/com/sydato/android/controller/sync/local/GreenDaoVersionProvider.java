/*
 * Reports the largest received stamp in one greenDAO table as a timestamp.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.sync.TimestampProvider;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.List;

public class GreenDaoVersionProvider implements TimestampProvider {

    private final AbstractDao<? extends GreenDaoSyncable, ?> dao;
    private final Property received;

    @Override
    public long getTimestamp() {
        // Descending order with limit 1 fetches only the newest row; SQLite sorts NULL stamps last
        // in descending order.
        List<? extends GreenDaoSyncable> syncables = dao.queryBuilder().orderDesc(received).limit(1).list();
        // An empty table, or a null stamp on that row, gives 0.
        return syncables.size() != 0 && syncables.get(0).getReceived() != null ? syncables.get(0).getReceived() : 0;
    }

    public GreenDaoVersionProvider(AbstractDao<? extends GreenDaoSyncable, ?> dao, Property received) {
        this.dao = dao;
        this.received = received;
    }
}
