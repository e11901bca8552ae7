/*
 * Runs data after a delay in milliseconds; cancel drops pending runs.
 */
package com.sydato.android.thread.scheduler;

public interface Scheduler<T> {
    void schedule(T data, long delayInMillis);
    void cancel();
}
