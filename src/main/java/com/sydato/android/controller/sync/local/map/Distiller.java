package com.sydato.android.controller.sync.local.map;

/**
 * A Distiller knows how to take a parent model item (from the dataStore)
 * and return one or more child model items (to the other dataStores).
 *
 */
public interface Distiller<P, C> {

    /**
     * Returns an empty array when the parent has nothing of this child type. The caller hands
     * every element to Collections.addAll, so the result must never be null.
     */
    C[] distill(P parent);
}
