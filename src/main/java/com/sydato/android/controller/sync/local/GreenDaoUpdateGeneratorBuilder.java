/*
 * Builds a local update generator for one greenDAO table from a dao and a stamp column, both set
 * through chained setters before build().
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.core.sync.UpdateGenerator;
import com.sydato.android.core.sync.local.Filter;
import com.sydato.android.core.sync.local.LocalUpdateGenerator;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.List;

public class GreenDaoUpdateGeneratorBuilder<T extends GuideProvider<K> & GreenDaoSyncable,K> {

    private AbstractDao<T, K> dao;
    private Property receivedProperty;

    public GreenDaoUpdateGeneratorBuilder<T,K> setDao(AbstractDao<T, K> dao) {
        this.dao = dao;
        return this;
    }

    public GreenDaoUpdateGeneratorBuilder<T,K> setReceivedProperty(Property receivedProperty) {
        this.receivedProperty = receivedProperty;
        return this;
    }

    /**
     * One column drives both parts. The filter gets it as the column compared against the cutoff,
     * and the version provider orders by it to report the largest stamp present.
     */
    public UpdateGenerator<List<T>> build() {

        Filter<List<T>> filter = new GreenDaoFilter<T>(dao, receivedProperty);
        TimestampProvider updateStamper = new GreenDaoVersionProvider(dao, receivedProperty);

        return new LocalUpdateGenerator<List<T>>(filter, updateStamper);
    }
}
