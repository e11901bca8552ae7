/*
 * Persists the resolved updates produced by a local data store.
 */
package com.sydato.android.core.sync.local;

public interface Storage<T> {

    void store(final T updates);
}
