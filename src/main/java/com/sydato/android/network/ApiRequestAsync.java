/*
 * Wraps an ApiRequest in an AsyncTask: onStart runs on the main thread first, getRequest and the
 * blocking call run in the background, and then exactly one of onSuccess, onError or onCancel runs
 * on the main thread with the outcome.
 */
package com.sydato.android.network;

import android.os.AsyncTask;

import com.sydato.android.model.ErrorResponse;

public abstract class ApiRequestAsync<T> {

    public ApiRequestAsync() {
    }

    public void execute(AccountApi api) {
        new Task(api).execute();
    }

    protected abstract void onStart();

    protected abstract void onSuccess(T response);

    protected abstract void onError(ErrorResponse error);

    protected abstract void onCancel();

    protected abstract ApiRequest<T> getRequest();

    private class Task extends AsyncTask<Void, Void, ApiResponse<T>> {

        private final AccountApi api;

        private Task(AccountApi api) {
            this.api = api;
        }

        protected void onPreExecute() {
            onStart();
        }

        protected ApiResponse<T> doInBackground(Void... params) {
            ApiRequest<T> request = getRequest();
            // A null request gives a null response, which onPostExecute reports through onCancel
            // rather than onError.
            return request == null ? null : getRequest().execute(api);
        }

        protected void onPostExecute(ApiResponse<T> response) {
            if (response == null) {
                onCancel();
            } else {
                if (response.successful()) {
                    onSuccess(response.getResponse());
                } else {
                    onError(response.getError());
                }
            }
        }

    }

}
