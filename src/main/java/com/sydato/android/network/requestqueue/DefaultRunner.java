/*
 * Default Runner: requests run on a fixed pool of ten worker threads, and callbacks are posted to
 * the thread that created this object.
 */
package com.sydato.android.network.requestqueue;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultRunner implements Runner {
    private static final int THREAD_POOL_SIZE = 10;
    private static final int THREAD_TIMEOUT = 60;

    /**
     * Core and maximum size are equal and the queue is unbounded, so extra tasks wait instead of
     * adding threads.
     */
    private final Executor threadPool = new ThreadPoolExecutor(
            THREAD_POOL_SIZE,
            THREAD_POOL_SIZE,
            THREAD_TIMEOUT,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>()
    );
    /**
     * new Handler() binds to the creating thread's Looper, so construct this on the UI thread.
     */
    private final Handler uiHandler = new Handler();

    @Override
    public void runOnWorkerThread(Runnable runnable) {
        threadPool.execute(runnable);
    }

    @Override
    public void runOnCallbackThread(Runnable runnable) {
        uiHandler.post(runnable);
    }
}
