/*
 * Runs one blocking AccountApi call and turns either its result or its RetrofitError into an
 * ApiResponse, so callers never handle the exception.
 */
package com.sydato.android.network;

import com.sydato.android.model.ErrorResponse;

import retrofit.RetrofitError;

public abstract class ApiRequest<T> {

    public ApiResponse<T> execute(AccountApi api) {
        try {
            T response = executeRequest(api);
            return new ApiResponse<T>(response);
        } catch (RetrofitError e) {
            ErrorResponse error = ApiUtil.parseError(e);
            return new ApiResponse<T>(error);
        }
    }

    /**
     * Subclasses make the actual call here; it runs on whatever thread calls execute.
     */
    protected abstract T executeRequest(AccountApi api);

}
