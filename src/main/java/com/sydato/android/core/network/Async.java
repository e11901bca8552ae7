/*
 * Runs subclass work off the calling thread: queue hands each call to one cached thread pool
 * shared by all instances, which invokes execute on a pool thread.
 */
package com.sydato.android.core.network;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class Async {

	private static final Executor executor = Executors.newCachedThreadPool();

	public void queue() {
		executor.execute(new SyncRunnable(this));
	}

	protected abstract void execute();

	private static class SyncRunnable implements Runnable {

		private final Async async;

		@Override
		public void run() {
			this.async.execute();
		}

		private SyncRunnable(final Async async) {
			this.async = async;
		}
	}
}
