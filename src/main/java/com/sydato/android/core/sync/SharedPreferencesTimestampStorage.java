/*
 * Persists a sync timestamp as a long under a single preferences key.
 */
package com.sydato.android.core.sync;

import android.content.SharedPreferences;

public class SharedPreferencesTimestampStorage implements TimestampStorage {
	
	private final String key;
	private final SharedPreferences preferences;

	@Override
	public void setTimestamp(final long timestamp) {
		final SharedPreferences.Editor edit = preferences.edit();
		edit.putLong(key, timestamp);
		// commit writes synchronously before returning.
		edit.commit();
	}

	@Override
	public long getTimestamp() {
		// With no stored value the result is 0, so a first sync asks for all updates since 0.
		return preferences.getLong(key, 0L);
	}

	public SharedPreferencesTimestampStorage(final String key, final SharedPreferences preferences) {
		this.key = key;
		this.preferences = preferences;
	}
}
