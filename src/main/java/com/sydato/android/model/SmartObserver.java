package com.sydato.android.model;

/**
 * Receives the current data of a SmartObservable, which may be null.
 */
public interface SmartObserver<T> {
    /**
     * May be called from inside addObserver, before the caller gets control back.
     */
    void update(T data);
}
