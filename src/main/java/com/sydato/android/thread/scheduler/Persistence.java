/*
 * Storage for the one item a PersistableScheduler saves and later restores.
 */
package com.sydato.android.thread.scheduler;

public interface Persistence<T> {
    void persist(PersistableScheduler.Item<T> item);
    PersistableScheduler.Item<T> consume();
}
