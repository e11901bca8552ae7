/*
 * Applies incoming updates in three steps: derive conflicts from them, resolve those conflicts
 * into a final set of updates, then store that result.
 */
package com.sydato.android.core.sync.local;

import com.sydato.android.core.sync.DataStore;

public class LocalDataStore<UPDATES, CONFLICTS> implements DataStore<UPDATES> {
	
	private final ConflictGenerator<UPDATES, CONFLICTS> conflictGenerator;
	private final ResolutionStrategy<UPDATES, CONFLICTS> resolutionStrategy;
	private final Storage<UPDATES> storage;

	@Override
	public void update(final UPDATES updates) {
		final CONFLICTS conflicts = this.conflictGenerator.generate(updates);
		// Only the resolved output is stored, so the raw incoming updates reach storage only
		// through the strategy.
		final UPDATES resolved = this.resolutionStrategy.resolve(conflicts);
		this.storage.store(resolved);
	}

	public LocalDataStore(final ConflictGenerator<UPDATES, CONFLICTS> conflictGenerator, final ResolutionStrategy<UPDATES, CONFLICTS> resolutionStrategy, final Storage<UPDATES> storage) {
		super();
		this.conflictGenerator = conflictGenerator;
		this.resolutionStrategy = resolutionStrategy;
		this.storage = storage;
	}
}
