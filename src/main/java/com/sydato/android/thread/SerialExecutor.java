/*
 * Queues runnables and hands them to the wrapped executor one at a time, in submission order, so
 * they never overlap even when that executor is a pool. Each queued wrapper schedules the next
 * runnable when it finishes, and active is non-null while one is in flight.
 */
package com.sydato.android.thread;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the given runnables one at a time, in order, on the wrapped executor.
 */
public class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(final Runnable runnable) {
        tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    // In finally, so a runnable that throws still passes the turn on; otherwise
                    // every later runnable would wait forever.
                    scheduleNext();
                }
            }
        });
        // Only starts the chain when idle; otherwise the running wrapper picks up the new runnable
        // itself.
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
