/*
 * Work run on the scheduled data once its delay elapses.
 */
package com.sydato.android.thread.scheduler;

public interface Task<T> {
    void execute(T data);
}
