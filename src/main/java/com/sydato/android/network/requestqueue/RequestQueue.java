package com.sydato.android.network.requestqueue;

import com.sydato.android.util.RequestQueueUtil;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * {@code RequestQueue} is a basic request queue that we use to throw network requests around so
 * we don't have to worry about them.
 * <p/>
 * First, create a {@code Request} object to hold all of your request data. You should
 * keep this separate from the {@code RequestQueue}.
 * <p/>
 * Next, call {@code queue} to add your request. Each request runs in the following way:
 * <ol>
 * <li>{@link com.sydato.android.network.requestqueue.Request#onPreExecute()}
 * is called.</li>
 * <li>{@link com.sydato.android.network.requestqueue.Request#execute()} is
 * called.</li>
 * <li>onSuccess, onError, or retry will be called.
 * <ul>
 * <li>onSuccess will be called if the {@code Response} data isn't {@code null}</li>
 * <li>Otherwise, retry will be called if the {@code Response} asks for a retry</li>
 * <li>Otherwise, onError will be called if the {@code Response} error isn't {@code null}</li>
 * </ul>
 * </li>
 * </ol>
 * </p>
 *
 * @see com.sydato.android.network.requestqueue.Request
 * @see com.sydato.android.network.requestqueue.Response
 */
public class RequestQueue {
    /**
     * Holds requests queued while stopped. start() drains it in FIFO order.
     */
    private final Queue<Request> standby = new LinkedBlockingQueue<Request>();
    private final Runner runner;

    /**
     * A plain field with no synchronization. It is read from the worker threads through retry()
     * and written by whoever calls start or stop.
     */
    private boolean running = true;

    public RequestQueue() {
        this.runner = new DefaultRunner();
    }

    public RequestQueue(Runner runner) {
        this.runner = runner;
    }

    /**
     * onPreExecute always runs before the request is run or held in standby.
     */
    public void queue(Request request) {
        postAndWaitForPreExecute(request);
        if (running) {
            execute(request);
        } else {
            addToStandby(request);
        }
    }

    public void start() {
        // Sets running before draining, so requests queued during the drain run directly.
        running = true;
        queueStandby();
    }

    public void stop() {
        running = false;
    }

    /**
     * Drops only the held requests. Those already handed to the runner still go ahead.
     */
    public void clear() {
        standby.clear();
    }

    public boolean isRunning() {
        return running;
    }

    protected void postSuccess(Object data, Request request) {
        runner.runOnCallbackThread(new OnSuccess(data, request));
    }

    protected void postError(Object error, Request request) {
        runner.runOnCallbackThread(new OnError(error, request));
    }

    /**
     * A retry goes through queue() again, so onPreExecute runs once more on every retry.
     */
    protected void retry(Request request) {
        queue(request);
    }

    protected void execute(Request request) {
        runner.runOnWorkerThread(new RequestRunnable(request));
    }

    protected void addToStandby(Request request) {
        standby.add(request);
    }

    private void postAndWaitForPreExecute(Request request) {
        // Blocks the caller until onPreExecute has run on the callback thread. Calling queue from
        // that same thread could therefore stall.
        RequestQueueUtil.waitForRunnableOnCallbackThread(new PreExecute(request), runner);
    }

    /**
     * Rethrown on the callback thread so that a null Response fails loudly there, not on a worker.
     */
    private void postException(RuntimeException exception) {
        runner.runOnCallbackThread(new RunnableException(exception));
    }

    private void queueStandby() {
        while (!standby.isEmpty()) {
            execute(standby.poll());
        }
    }

    private class RequestRunnable implements Runnable {
        private final Request request;

        @Override
        public void run() {
            Response response = request.execute();
            if (response == null) {
                postException(new NullPointerException());
            } else if (response.hasData()) {
                postSuccess(response.getData(), request);
            } else if (response.shouldRetry()) {
                retry(request);
            } else if (response.hasError()) {
                postError(response.getError(), request);
            }
        }

        private RequestRunnable(Request request) {
            this.request = request;
        }
    }

    private static class PreExecute implements Runnable {
        private final Request request;

        @Override
        public void run() {
            request.onPreExecute();
        }

        private PreExecute(Request request) {
            this.request = request;
        }
    }

    private static class OnSuccess implements Runnable {
        private final Object data;
        private final Request request;

        @Override
        public void run() {
            request.onSuccess(data);
        }

        private OnSuccess(Object data, Request request) {
            this.data = data;
            this.request = request;
        }
    }

    private static class OnError implements Runnable {
        private final Object error;
        private final Request request;

        @Override
        public void run() {
            request.onError(error);
        }

        private OnError(Object error, Request request) {
            this.error = error;
            this.request = request;
        }
    }

    private static class RunnableException implements Runnable {
        private final RuntimeException exception;

        @Override
        public void run() {
            throw exception;
        }

        private RunnableException(RuntimeException exception) {
            this.exception = exception;
        }
    }
}
