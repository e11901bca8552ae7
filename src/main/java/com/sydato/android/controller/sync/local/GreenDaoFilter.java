/*
 * Selects the rows of one greenDAO table whose given timestamp column is strictly greater than a
 * cutoff.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.sync.local.Filter;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.List;

public class GreenDaoFilter<T> implements Filter<List<T>> {

    private final AbstractDao<T, ?> dao;
    private final Property edited;

    @Override
    public List<T> getUpdates(long since) {
        // Strictly greater, so a row stamped exactly at since is left out.
        return dao.queryBuilder().where(edited.gt(since)).list();
    }

    public GreenDaoFilter(AbstractDao<T, ?> dao, Property edited) {
        this.dao = dao;
        this.edited = edited;
    }
}
