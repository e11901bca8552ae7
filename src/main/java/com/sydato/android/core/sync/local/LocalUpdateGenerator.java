/*
 * Builds outgoing updates from local changes filtered since a given time and stamped by a
 * provider.
 */
package com.sydato.android.core.sync.local;

import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.core.sync.Update;
import com.sydato.android.core.sync.UpdateGenerator;

public class LocalUpdateGenerator<T> implements UpdateGenerator<T> {

    private final Filter<T> filter;
    private final TimestampProvider updateStamper;

    @Override
    public Update<T> generate(final long since) {
        // The stamp is read before filtering, so changes made while the filter runs fall at or
        // after it and are picked up again by the next sync.
        final long timestamp = this.updateStamper.getTimestamp();
        final T updateData = this.filter.getUpdates(since);
        return new Update<T>(updateData, timestamp);
    }

    public LocalUpdateGenerator(final Filter<T> filter, final TimestampProvider updateStamper) {
        super();
        this.filter = filter;
        this.updateStamper = updateStamper;
    }
}
