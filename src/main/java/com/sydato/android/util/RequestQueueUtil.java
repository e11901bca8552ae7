/*
 * Runs a task on the runner's callback thread and blocks the caller until it finishes. On the main
 * thread the task runs inline. Otherwise it is posted wrapped in LatchRunnable, whose latch
 * count-down wakes the waiting thread.
 */
package com.sydato.android.util;

import android.os.Looper;

import com.sydato.android.network.requestqueue.Runner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RequestQueueUtil {

    public static void waitForRunnableOnCallbackThread(Runnable runnable, Runner runner) {
        // A timeout of 0 means waiting with no limit.
        waitForRunnableOnCallbackThread(runnable, 0, runner);
    }

    public static void waitForRunnableOnCallbackThread(Runnable runnable, int timeout, Runner runner) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs straight away on the calling thread, with no latch to wait on.
            runnable.run();
        } else {
            CountDownLatch latch = new CountDownLatch(1);
            runner.runOnCallbackThread(new LatchRunnable(runnable, latch));

            boolean done = false;
            // Interrupts are swallowed and the wait restarts; with a timeout set, each restart
            // waits the full timeout again.
            while (!done) {
                try {
                    if (timeout > 0) {
                        // Running out of time raises TimeoutException; the posted task is not
                        // withdrawn and may still run later.
                        if(!latch.await(timeout, TimeUnit.MILLISECONDS))
                            throw new TimeoutException();
                    } else {
                        latch.await();
                    }
                    done = true;
                } catch (InterruptedException ex) {
                    // swallow and try again
                }
            }
        }
    }

    private static class LatchRunnable implements Runnable {

        private final Runnable runnable;
        private final CountDownLatch latch;

        @Override
        public void run() {
            RuntimeException exception = null;
            try {
                runnable.run();
            } catch (RuntimeException ex) {
                exception = ex;
                throw ex;
            } finally {
                // Counting down in finally releases the waiter even when the task throws; the
                // exception then propagates on the callback thread, not to the waiter.
                latch.countDown();
                if (exception != null) {
                    throw exception;
                }
            }
        }

        private LatchRunnable(Runnable runnable, CountDownLatch latch) {
            this.runnable = runnable;
            this.latch = latch;
        }
    }

    public static class TimeoutException extends RuntimeException {}

}
