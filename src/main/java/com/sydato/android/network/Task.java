/*
 * Runs background work on a shared pool of ten threads, with hook methods called on the main
 * looper. run posts onPreExecute to the main thread and blocks on a latch until it returns. It
 * then calls execute on the worker, stores the result and posts onPostExecute. If cancel was
 * called or execute threw Cancelled, it posts onCancelled instead. queueSerial passes tasks
 * through a SerialExecutor built on the same pool.
 */
package com.sydato.android.network;

import android.os.Handler;
import android.os.Looper;

import com.sydato.android.thread.SerialExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class Task<RESULT> implements Runnable {
    private static final int THREAD_POOL_SIZE = 10;
    /**
     * Core and maximum size are equal, so this idle timeout never retires a thread.
     */
    private static final int THREAD_TIMEOUT = 60;

    private static final TaskQueue QUEUE = new TaskQueue();
    /**
     * Bound to the main looper, so every hook runs on the UI thread whichever worker ran execute.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private RESULT result;
    private final Runnable onPostExecute = new Runnable() {
        @Override
        public void run() {
            onPostExecute();
        }
    };
    private final Runnable onCancelled = new Runnable() {
        @Override
        public void run() {
            onCancelled();
        }
    };
    /**
     * Set by cancel and read on the worker through ensureNotCancelled; execute must call
     * ensureNotCancelled itself to stop early.
     */
    private boolean cancelled = false;

    public void queue() {
        QUEUE.queue(this);
    }

    public void queueSerial() {
        QUEUE.queueSerial(this);
    }

    public void cancel() {
        cancelled = true;
        // Removal affects only a task still waiting in the pool's queue; a running task continues
        // until it next checks the flag.
        QUEUE.remove(this);
    }

    @Override
    public final void run() {
        CountDownLatch latch = new CountDownLatch(1);
        // run must not be called on the main thread: the latch waits for a post to that same
        // thread and would never open.
        UI_HANDLER.post(new OnPreExecute(latch));

        try {
            // An interrupt ends the wait early, and execute then proceeds without waiting for
            // onPreExecute.
            latch.await();
        } catch (InterruptedException e) { /* no-op */ }

        try {
            result = execute();
            // A cancel during execute still suppresses onPostExecute even when execute returned
            // normally.
            ensureNotCancelled();
            UI_HANDLER.post(onPostExecute);
        } catch (Cancelled cancelled) {
            UI_HANDLER.post(onCancelled);
        }
    }

    protected void onPreExecute() { }
    protected void onPostExecute() { }
    protected void onCancelled() { }

    protected void setResult(RESULT result) {
        this.result = result;
    }

    protected RESULT getResult() {
        return result;
    }

    protected boolean hasResult() {
        return result != null;
    }

    protected void ensureNotCancelled() throws Cancelled {
        if (isCancelled()) {
            throw new Cancelled();
        }
    }

    protected abstract RESULT execute() throws Cancelled;

    private boolean isCancelled() {
        return cancelled;
    }

    private class OnPreExecute implements Runnable {
        private final CountDownLatch latch;
        private OnPreExecute(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {
            onPreExecute();
            latch.countDown();
        }
    }
    public static class Cancelled extends Exception {
        /**
         * With a private constructor, only Task code such as ensureNotCancelled creates this
         * signal.
         */
        private Cancelled() {}
    }

    private static class TaskQueue {
        /**
         * The queue is unbounded, so tasks beyond the ten running ones wait rather than being
         * rejected.
         */
        private final ThreadPoolExecutor pool = new ThreadPoolExecutor(
            THREAD_POOL_SIZE,
            THREAD_POOL_SIZE,
            THREAD_TIMEOUT, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>()
        );
        private final SerialExecutor serialExecutor = new SerialExecutor(pool);

        private void remove(Task task) {
            pool.remove(task);
        }

        private void queue(Task task) {
            pool.execute(task);
        }

        private void queueSerial(Task task) {
            serialExecutor.execute(task);
        }
    }
}
