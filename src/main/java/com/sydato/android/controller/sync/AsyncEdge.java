/*
 * Runs both directions of a sync edge on background tasks and retries them with growing delays
 * when the network fails. syncUp and syncDown each start a fresh task at the initial delay, and
 * the task calls the edge's syncRight or syncLeft. On a network error the task passes a copy of
 * itself to AsyncEdgeRetry along with its current delay, and the copy carries double that delay
 * for any later retry. Subclasses supply the edge and may override postSyncDown, which runs after
 * a successful downward sync.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.core.sync.Edge;
import com.sydato.android.network.ParallelAsyncTask;

import java.util.List;

import retrofit.RetrofitError;

/**
 *
 * An edge connects two nodes for syncing data;
 * An async edge allows you to sync data in the background;
 */
public abstract class AsyncEdge<Syncable, EdgeType extends Edge<List<Syncable>>> {
    /**
     * Milliseconds waited before the first retry. Each later retry doubles the wait, up to
     * MAX_DELAY (600000 ms).
     */
    public static final long INITIAL_RETRY_DELAY = 1000;
    public static final long MAX_DELAY = 600000;

    protected EdgeType edge;
    protected Context context;

    protected AsyncEdge(Context context, EdgeType edge) {
        // Storing the application context lets this long-lived object, and the receivers its
        // retries register, avoid holding a shorter-lived context.
        this.context = context.getApplicationContext();
        this.edge = edge;
    }

    public Context getContext() {
        return context;
    }


    /**
     *
     * Syncs up data in a BG thread
     *
     */
    public void syncUp() {
        new SyncUpTask(edge, INITIAL_RETRY_DELAY).executeParallel();
    }

    /**
     *
     * Syncs down data in a BG thread
     *
     */
    public void syncDown() {
        new SyncDownTask(edge, INITIAL_RETRY_DELAY).executeParallel();
    }

    protected void postSyncDown(){}

    protected abstract class SyncTask extends ParallelAsyncTask<Object, Void, Boolean> {
        protected EdgeType mEdge;
        protected long mDelay;

        public SyncTask(EdgeType edge, long d) {
            mEdge = edge;
            mDelay = d;
        }

        protected abstract void sync() throws RetrofitError;
        protected abstract SyncTask cloneTask();

        @Override
        protected Boolean doInBackground(Object... objects) {
            try {
                sync();
            } catch (RetrofitError e) {
                // Returns true only for a network-level RetrofitError, the one case that is
                // retried. Other Retrofit errors are printed and, like a successful sync, end the
                // task with false.
                if (e.isNetworkError()) return true;
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean retry) {
            if (retry) {
                retry();
            }
        }

        protected long getNextDelay() {
            // Doubling capped at MAX_DELAY: 1000, 2000, 4000 ... 512000, then 1024000 exceeds the
            // cap and gives 600000, which then stays 600000.
            return mDelay * 2 < MAX_DELAY ? mDelay * 2 : MAX_DELAY;
        }

        /**
         * Waits this task's own delay, but the clone it schedules already holds the next, doubled
         * delay, so a chain of failures waits 1000, 2000, 4000 ms and so on.
         */
        protected void retry() {
            new AsyncEdgeRetry(
                    context,
                    cloneTask(),
                    mDelay)
            .retry();
        }
    }

    private class SyncUpTask extends SyncTask {

        public SyncUpTask(EdgeType edge, long d) {
            super(edge, d);
        }

        @Override
        protected void sync() throws RetrofitError {
            mEdge.syncRight();
        }

        @Override
        protected SyncTask cloneTask() {
            return new SyncUpTask(mEdge, getNextDelay());
        }
    }

    private class SyncDownTask extends SyncTask {

        public SyncDownTask(EdgeType edge, long d) {
            super(edge, d);
        }

        @Override
        protected void sync() throws RetrofitError {
            mEdge.syncLeft();

            // Runs only if syncLeft returned without throwing, and it runs inside the same
            // background task.
            postSyncDown();
        }

        @Override
        protected SyncTask cloneTask() {
            return new SyncDownTask(mEdge, getNextDelay());
        }
    }
}
