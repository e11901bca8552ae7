/*
 * Receives a batch of incoming updates for a sync node.
 */
package com.sydato.android.core.sync;

public interface DataStore<T> {

    void update(T updates);
}
