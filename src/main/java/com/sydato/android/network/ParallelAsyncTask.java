package com.sydato.android.network;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.sydato.android.util.ApiLevel;

/**
 * Extend this class to allow your subclassed AsyncTask to operate in parallel.
 * Call #executeParallel(Params... params) instead of AsyncTask#execute(Params... params).
 */
public abstract class ParallelAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Runs the task on the thread pool executor where available, otherwise falls back to
     * AsyncTask#execute(Params... params), so subclasses don't have to know the API version.
     */
    public ParallelAsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        // On API 11 and above, execute() runs tasks one at a time, so executeOnExecutor is needed
        // for parallel runs; older levels already run execute() in parallel.
        if (ApiLevel.aboveEq(11)) {
            executeHoneyComb(params);
        } else {
            execute(params);
        }
        return this;
    }

    /**
     * Callers must check the API level first, as executeParallel does, since executeOnExecutor
     * only exists from API 11.
     */
    @TargetApi(11)
    public ParallelAsyncTask<Params, Progress, Result> executeHoneyComb(Params... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return this;
    }
}
