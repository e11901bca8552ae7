package com.sydato.android.network.requestqueue;

/**
 * Restarts itself a set time after it reaches its retry limit.
 */
public class ScheduledRestartingQueue extends RetryLimitRequestQueue {
    private final Scheduler scheduler;
    /**
     * In seconds, and read when the limit is reached, so a change only applies to later stops.
     */
    private int retryInterval = 2 * 60; // 2 minutes

    public ScheduledRestartingQueue(int retryLimit) {
        super(retryLimit);
        scheduler = new DefaultScheduler();
    }

    public ScheduledRestartingQueue(int retryLimit, Scheduler scheduler, Runner runner) {
        super(retryLimit, runner);
        this.scheduler = scheduler;
    }

    /**
     * {@code ScheduledRestartingQueue} will start again after {@code retryInterval} seconds
     * after the queue stops when it hits its {@code retryLimit}.
     *
     * @param retryInterval The number of seconds to wait before restarting.
     */
    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    @Override
    protected void onRetryLimitReached() {
        super.onRetryLimitReached();
        // Scheduled before stop() has run in the parent, but the restart comes retryInterval
        // seconds later.
        scheduler.schedule(new Restart(), retryInterval);
    }

    private class Restart implements Runnable {
        @Override
        public void run() {
            // The count must be reset first, or the next retry would stop the queue again at once.
            resetRetryCount();
            start();
        }
    }
}
