/*
 * Runs each scheduled task once, after a delay in seconds.
 */
package com.sydato.android.network.requestqueue;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DefaultScheduler implements Scheduler {
    /**
     * A single thread runs delayed tasks one at a time, off the UI thread.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Override
    public void schedule(Runnable runnable, int seconds) {
        executor.schedule(runnable, seconds, TimeUnit.SECONDS);
    }
}
