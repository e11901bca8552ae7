/*
 * Produces the updates made since a given time, stamped with a new time.
 */
package com.sydato.android.core.sync;

public interface UpdateGenerator<T> {

    Update<T> generate(final long lastUpdate);
}
