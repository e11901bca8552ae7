/*
 * Endpoint of a channel: outgoing updates come from its generator and incoming ones go to its data
 * store, with no link between the two here.
 */
package com.sydato.android.core.sync;

public class Node<T> {

    private final DataStore<T> dataStore;
    private final UpdateGenerator<T> updateGenerator;

    public Update<T> generateUpdate(final long lastUpdate) {
        return this.updateGenerator.generate(lastUpdate);
    }

    public void applyUpdates(final T updates) {
        this.dataStore.update(updates);
    }

    public Node(final DataStore<T> dataStore, final UpdateGenerator<T> updateGenerator) {
        super();
        this.dataStore = dataStore;
        this.updateGenerator = updateGenerator;
    }
}
