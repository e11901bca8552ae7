/*
 * Source of the current time in milliseconds, used to compute remaining delays.
 */
package com.sydato.android.thread.scheduler;

public interface TimeProvider {
    long getTime();
}
