package com.sydato.android.thread.scheduler;

import android.content.Context;

import java.lang.reflect.Type;

/**
 * This class provides a scheduler that can be persisted.
 *
 * For example, if you have the following code where task is a persistable scheduler:
 *
 * task.schedule("Some Data", 10000);
 *
 * Calling task.persist() will persist the Data and remaining time. With subsequent calls to task.restore(),
 * the following actions should take place:
 *
 * - No change
 *   If restore is called immediately, nothing should change.
 *
 * - Immediate Execution
 *   If restore is called after 10000ms, the item should be executed immediately.
 *
 * - Execution After Remaining Time
 *   If restore is called after 1000ms, the item should be executed after 9000ms.
 */

public class PersistableScheduler<T> {
    /**
     * Wraps one pending item and can save it with its remaining delay so it can be rescheduled
     * later.
     */
    private final TimeProvider timeProvider;
    private final Persistence<T>persistence;
    private final Scheduler<T> scheduler;
    private long executionTime;
    private T data;

    public static <T> PersistableScheduler<T> create(Context context, Task<T> task, String identifier, Type type) {
        return new DefaultPersistableScheduler<>(context, task, identifier, type);
    }

    synchronized public void schedule(final T data, long timeInMilliseconds)  {
        this.data = data;
        // Absolute due time, so persist can work out the delay still left.
        this.executionTime = currentTime() + timeInMilliseconds;
        this.scheduler.schedule(data, timeInMilliseconds);
    }

    // Stops any action and persists what's scheduled.
    synchronized public void persist() {
        // Null data means nothing was scheduled, so nothing is cancelled or saved.
        if (this.data != null) {
            this.scheduler.cancel();
            // For example, a 10000 ms item persisted 1000 ms later is saved with a 9000 ms delay.
            long timeInMilliseconds = this.executionTime - currentTime();
            // An item already past due is not saved, so a stale earlier item may stay in
            // persistence.
            if (timeInMilliseconds >= 0) {
                Item<T> item = new Item<>(this.data, timeInMilliseconds);
                item.persisted = currentTime();
                this.persistence.persist(item);
            }
        }
    }

    // Reschedules what was previously scheduled.
    synchronized public T restore() {
        Item<T> item = this.persistence.consume();
        T data = null;
        if (item != null) {
            // Time spent between persist and restore is taken off the stored delay; an item
            // already due runs at once.
            this.schedule(item.data, Math.max(0, item.delay - (currentTime() - item.persisted)));
            data = item.data;
        }
        return data;
    }

    public PersistableScheduler(TimeProvider timeProvider, Persistence<T> persistence, Scheduler<T> scheduler) {
        this.timeProvider = timeProvider;
        this.persistence = persistence;
        this.scheduler = scheduler;
    }

    private long currentTime() {
        return this.timeProvider.getTime();
    }

    public static class Item<T> {
        public T data;
        public long delay;
        public long persisted;

        public Item(T data, long delay) {
            this.data = data;
            this.delay = delay;
        }

        /**
         * No-argument constructor, for example for deserialization.
         */
        public Item() {

        }

        @Override
        public String toString() {
            return "(" + data + ": " + delay + ")";
        }
    }
}
