/*
 * Decides where queued requests do their work and deliver callbacks.
 */
package com.sydato.android.network.requestqueue;

public interface Runner {
    void runOnWorkerThread(Runnable runnable);

    void runOnCallbackThread(Runnable runnable);
}
