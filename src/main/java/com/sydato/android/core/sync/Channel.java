/*
 * Performs a one-way sync from a source node to a destination node, resuming from a stored
 * timestamp.
 */
package com.sydato.android.core.sync;

public class Channel<T> {

    private final Node<T> from;
    private final Node<T> to;
    private final TimestampStorage lastSync;

    public void sync() {
        final long lastSyncTime = this.lastSync.getTimestamp();
        final Update<T> update = this.from.generateUpdate(lastSyncTime);
        final T updates = update.getUpdates();
        final long updateTime = update.getTimestamp();
        this.to.applyUpdates(updates);
        // The timestamp is saved only after applyUpdates returns, so if applying throws, the next
        // sync asks again from the previous time.
        this.lastSync.setTimestamp(updateTime);
    }

    public Channel(final Node<T> from, final Node<T> to, final TimestampStorage lastSync) {
        super();
        this.from = from;
        this.to = to;
        this.lastSync = lastSync;
    }
}
