/*
 * Finds an item's counterpart; ListConflictGenerator treats a null result as no match.
 */
package com.sydato.android.core.sync.local.list;

public interface ItemMatcher<T> {
    public T getMatching(T item);
}
