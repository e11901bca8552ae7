/*
 * Holds either a parsed result or an ErrorResponse from one request, chosen by which constructor
 * built it.
 */
package com.sydato.android.network;

import com.sydato.android.model.ErrorResponse;

public class ApiResponse<T> {

    private final T response;
    private final ErrorResponse error;

    /**
     * Success means only that no error was set, so a null result stored through the result
     * constructor still counts as successful.
     */
    public boolean successful() {
        return error == null;
    }

    public T getResponse() {
        return response;
    }

    public ErrorResponse getError() {
        return error;
    }

    public ApiResponse(ErrorResponse error) {
        this.response = null;
        this.error = error;
    }

    public ApiResponse(T response) {
        this.response = response;
        this.error = null;
    }
}
