/*
 * Finds the stored counterpart of an item by loading the row with the same id from its dao.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.sync.local.list.ItemMatcher;

import de.greenrobot.dao.AbstractDao;

public class GuidItemMatcher<T extends GuideProvider<K>,K> implements ItemMatcher<T> {

    private final AbstractDao<T, K> dao;

    @Override
    public T getMatching(T item) {
        K id = item.getId();
        // Returns null when no stored row has that id.
        return dao.load(id);
    }

    public GuidItemMatcher(AbstractDao<T, K> dao) {
        this.dao = dao;
    }
}
