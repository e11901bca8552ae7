/*
 * Maps any Throwable from a task into the caller's error type.
 */
package com.sydato.android.core.thread;

public interface ErrorHandler<T> {
    public T getError(Throwable t);
}
