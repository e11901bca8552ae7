/*
 * Result of Request.execute: the static factories set exactly one of data, error or the retry
 * flag, and RequestQueue reads them in that order.
 */
package com.sydato.android.network.requestqueue;

public class Response<T, E> {
    private T data;
    private E error;
    private boolean retry;

    public static <T, E> Response<T, E> success(T data) {
        Response<T, E> response = new Response<T, E>();
        response.data = data;
        return response;
    }

    public static <T, E> Response<T, E> error(E error) {
        Response<T, E> response = new Response<T, E>();
        response.error = error;
        return response;
    }

    public static <T, E> Response<T, E> retry() {
        Response<T, E> response = new Response<T, E>();
        response.retry = true;
        return response;
    }

    public T getData() {
        return data;
    }

    boolean shouldRetry() {
        return retry;
    }

    public E getError() {
        return error;
    }

    /**
     * Null data counts as absent, so success(null) falls through to the retry and error checks and
     * no callback runs.
     */
    boolean hasData() {
        return data != null;
    }

    boolean hasError() {
        return error != null;
    }
}
