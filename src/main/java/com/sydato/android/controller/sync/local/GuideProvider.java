/*
 * Gives sync code the id of an item, of type T.
 */
package com.sydato.android.controller.sync.local;

public interface GuideProvider<T> {

    T getId();
}
