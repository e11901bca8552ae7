/*
 * Immutable pairing of an update payload with its timestamp; Channel saves this timestamp as the
 * next sync point.
 */
package com.sydato.android.core.sync;

public class Update<T> implements TimestampProvider {

	private final T updates;
	private final long timestamp;

	public T getUpdates() {
		return this.updates;
	}

	@Override
	public long getTimestamp() {
		return this.timestamp;
	}

	public Update(final T updates, final long timestamp) {
		super();
		this.updates = updates;
		this.timestamp = timestamp;
	}

}
