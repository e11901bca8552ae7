package com.sydato.android.network.requestqueue;

/**
 * {@code RetryLimitRequestQueue} is a RequestQueue that stops itself once requests have been
 * retried a certain number of times.
 */
public class RetryLimitRequestQueue extends RequestQueue {
    /**
     * A limit of 1 or less stops the queue on the very first retry.
     */
    private final int retryLimit;
    private int retryCount = 0;

    public RetryLimitRequestQueue (int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public RetryLimitRequestQueue(int retryLimit, Runner runner) {
        super(runner);
        this.retryLimit = retryLimit;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * The count is kept across all requests, not per request. The request that hits the limit
     * still runs once more.
     */
    @Override
    protected void retry(Request request) {
        if (isRunning()) {
            retryCount++;

            // For example, with a limit of 3 the third retry calls onRetryLimitReached and then
            // stops the queue.
            if (retryCount >= retryLimit) {
                onRetryLimitReached();
                stop();
            }

            execute(request);
        } else {
            addToStandby(request);
        }
    }

    /**
     * Called when the retry limit is reached, just before the queue stops. Unless {@code start()}
     * is called afterwards, further requests wait in standby.
     */
    protected void onRetryLimitReached() {
        // DO NOTHING
    }
}
