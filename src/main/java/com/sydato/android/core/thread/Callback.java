/*
 * Receives either the result or the mapped error of a task run by Runner.
 */
package com.sydato.android.core.thread;

public interface Callback<D, E> {
    public void onSuccess(D data);
    public void onError(E error);
}
