/*
 * Runs a Callable on an Executor and reports to a Callback. On success it passes the result; on
 * failure it passes the Throwable converted by the ErrorHandler. Both callbacks run on the
 * executor's thread.
 */
package com.sydato.android.core.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class Runner<D, E> {

    private class CallableRunnable implements Runnable {

        private final Callable<D> callable;
        private final Callback<D, E> callback;

        @Override
        public void run() {
            try {
                D data = callable.call();
                callback.onSuccess(data);
            }
            catch (Throwable t) {
                E error = errorHandler.getError(t);
                callback.onError(error);
            }
        }

        private CallableRunnable(Callable<D> callable, Callback<D, E> callback) {
            this.callable = callable;
            this.callback = callback;
        }

    }

    private final ErrorHandler<E> errorHandler;
    private final Executor executor;

    public void run(Callable<D> callable, Callback<D, E> callback) {
        Runnable runnable = new CallableRunnable(callable, callback);
        // Returns at once for an asynchronous executor; with a direct executor the task and its
        // callback finish before this returns.
        executor.execute(runnable);
    }

    public Runner(ErrorHandler<E> errorHandler, Executor executor) {
        this.errorHandler = errorHandler;
        this.executor = executor;
    }

}
