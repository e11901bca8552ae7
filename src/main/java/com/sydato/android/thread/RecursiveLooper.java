/*
 * Delays a runnable by a given number of passes through a looper's message queue; each pass
 * reposts the remaining count.
 */
package com.sydato.android.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the runnable after posting to the looper the given number of times.
 */

public class RecursiveLooper {
    private Looper looper;
    private Runnable runnable;

    public RecursiveLooper(Looper looper, Runnable runnable) {
        this.looper = looper;
        this.runnable = runnable;
    }

    /**
     * Example: loop(2) posts loop(1), which posts loop(0), which runs the runnable on the looper's
     * thread. A count of zero or less runs it at once on the caller's thread.
     */
    public void loop(int loopCount) {
        if (loopCount <= 0) {
            runnable.run();
        } else {
            final int newLoopCount = loopCount - 1;
            Handler handler = new Handler(looper);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loop(newLoopCount);
                }
            });
        }
    }
}
