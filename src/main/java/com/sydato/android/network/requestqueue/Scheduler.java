/*
 * Runs a task after a delay given in whole seconds.
 */
package com.sydato.android.network.requestqueue;

public interface Scheduler {
    void schedule(Runnable runnable, int seconds);
}
