package com.sydato.android.model;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one value and hands it to its observers: synchronously on every setData and
 * notifyObservers, and at once to an observer when it is added.
 */
public class SmartObservable<T> {

    /**
     * Copy-on-write lets observers add or remove themselves during notifyObservers without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<SmartObserver<T>> observers = new CopyOnWriteArrayList<>();

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        notifyObservers();
    }

    /**
     * Stores null and notifies without going through setData, which subclasses override to store.
     */
    public void clearData() {
        this.data = null;
        notifyObservers();
    }

    public void addObserver(SmartObserver<T> observer) {
        // A repeat add does not duplicate the observer, but it is still called again with the
        // current data.
        observers.addIfAbsent(observer);
        observer.update(data);
    }

    public void deleteObserver(SmartObserver<T> observer) {
        observers.remove(observer);
    }

    public void deleteObservers() {
        observers.clear();
    }

    public void notifyObservers() {
        for (SmartObserver<T> observer : observers) {
            observer.update(data);
        }
    }
}
