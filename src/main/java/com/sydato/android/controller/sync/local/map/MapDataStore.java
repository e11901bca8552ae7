package com.sydato.android.controller.sync.local.map;

import com.sydato.android.core.sync.DataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class that takes in item updates and passes along their relevant pieces to
 * the dataStores that handle them. Traverses the List<T> sent from the remote,
 * calls the distill for the type, and passes the list down to the dataStore for
 * saving.
 *
 */
public class MapDataStore<T> implements DataStore<List<T>> {

    /**
     * Keyed by target store, so putting the same store twice replaces its distiller rather than
     * feeding it twice.
     */
    private final Map<DataStore, Distiller<T, ?>> converters;

    public MapDataStore() {
        converters = new HashMap<>();
    }

    public <C> void put(DataStore<List<C>> dataStore, Distiller<T, C> converter) {
        converters.put(dataStore, converter);
    }

    @Override
    public void update(List<T> changeList) {

        // For each type of item we care about...
        for(Map.Entry<DataStore, Distiller<T, ?>> entry : converters.entrySet()) {
            // A new list is built for each store, so children of one type never reach another
            // store.
            ArrayList childList = new ArrayList<>();
            DataStore dataStore = entry.getKey();
            Distiller<T, ?> distiller = entry.getValue();

            // Add the children distilled from each item in the list
            for(T parent : changeList) {
                Collections.addAll(childList, distiller.distill(parent));
            }

            // Called even when nothing was distilled, so every registered store sees an update,
            // possibly an empty one, on each pass.
            dataStore.update(childList);
        }
    }
}
