/*
 * Reduces a conflicting pair to the one item kept in the merged list.
 */
package com.sydato.android.core.sync.local.list;

import android.util.Pair;

public interface PairResolver<T> {
    public T resolve(Pair<T, T> conflict);
}
