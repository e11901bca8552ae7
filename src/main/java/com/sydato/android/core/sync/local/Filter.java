/*
 * Returns the local updates recorded since the given timestamp.
 */
package com.sydato.android.core.sync.local;

public interface Filter<T> {

	T getUpdates(final long since);
}
