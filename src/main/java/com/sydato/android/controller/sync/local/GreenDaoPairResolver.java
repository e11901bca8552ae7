/*
 * Picks the copy with the later edited stamp from a conflicting pair.
 */
package com.sydato.android.controller.sync.local;

import android.util.Pair;

import com.sydato.android.core.sync.local.list.PairResolver;

public class GreenDaoPairResolver<T extends GreenDaoSyncable> implements PairResolver<T> {

    @Override
    public T resolve(Pair<T, T> conflict) {
        // Ties keep the first copy; both stamps must be non-null, since the comparison unboxes
        // them.
        return conflict.second.getEdited() > conflict.first.getEdited() ? conflict.second : conflict.first;
    }
}
