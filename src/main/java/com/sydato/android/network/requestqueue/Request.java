package com.sydato.android.network.requestqueue;

/**
 * {@code Request<T, E>} is a generic request class. To create a request, pick your T and E
 * {@link com.sydato.android.network.requestqueue.Response} data types, then implement
 * execute, onSuccess, and onError.
 *
 * @param <T>
 *         The data type for your request
 * @param <E>
 *         The error type for your request
 */
public interface Request<T, E> {

    /**
     * This will be run on the request queue's callback thread (for instance, the main ui thread for
     * {@link com.sydato.android.network.requestqueue.DefaultRunner}), and it will
     * be run <em>before</em> execute. This means you probably shouldn't do anything slow or
     * blocking here, unless you want to block the whole queue.
     */
    void onPreExecute();

    /**
     * This will be run on the request queue's worker thread (separate thread for
     * {@link com.sydato.android.network.requestqueue.DefaultRunner}).
     *
     * @return Response with success data, error data, or a retry response if retry is needed.
     */
    Response<T, E> execute();

    /**
     * This will be run on the request queue's callback thread (for instance, the main ui thread for
     * {@link com.sydato.android.network.requestqueue.DefaultRunner}), and it will be queued on
     * the same thread as other onSuccess and onError methods. This means that if you'll have to do
     * any work here, the whole queue will get stuck waiting for you.
     *
     * @param data The data from {@code execute()}
     */
    void onSuccess(T data);

    /**
     * This will be run on the request queue's callback thread (for instance, the main ui thread for
     * {@link com.sydato.android.network.requestqueue.DefaultRunner}), and it will be queued on
     * the same thread as other onSuccess and onError methods. This means that if you'll have to do
     * any work here, the whole queue will get stuck waiting for you.
     *
     * @param error The error from {@code execute()}
     */
    void onError(E error);
}
