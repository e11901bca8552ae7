/*
 * Single process-wide queue, created eagerly, that gives its restarting base queue a retry limit
 * of 5.
 */
package com.sydato.android.network;

import com.sydato.android.network.requestqueue.ScheduledRestartingQueue;

public class RequestQueue extends ScheduledRestartingQueue {

    private static final int RETRY_LIMIT = 5;
    private static RequestQueue ourInstance = new RequestQueue();

    public static RequestQueue getInstance() {
        return ourInstance;
    }


    private RequestQueue() {
        super(RETRY_LIMIT);
    }


}
