/*
 * Pushes a list of changes to a remote API. The serializer turns the list into one JSON object,
 * and that object is handed to the ApiUpdate call.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.JsonObject;
import com.sydato.android.core.sync.DataStore;

import java.util.List;

public class ApiDataStore<T> implements DataStore<List<T>> {

    private final ApiSerializer<T> serializer;
    private final ApiUpdate updateApi;

    @Override
    public void update(List<T> updates) {
        // There is no check for an empty list, so every call serializes and sends.
        JsonObject serialized = serializer.serialize(updates);
        updateApi.update(serialized);
    }

    public ApiDataStore(ApiSerializer<T> serializer, ApiUpdate updateApi) {
        this.serializer = serializer;
        this.updateApi = updateApi;
    }

}
