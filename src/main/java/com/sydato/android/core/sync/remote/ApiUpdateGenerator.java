/*
 * Produces an Update for changes after a since value. It calls the remote request with that value
 * unchanged and deserializes the JSON response.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.JsonObject;
import com.sydato.android.core.sync.Update;
import com.sydato.android.core.sync.UpdateGenerator;

import java.util.List;

public class ApiUpdateGenerator<T> implements UpdateGenerator<List<T>> {

    private final ApiDeserializer<T> deserializer;
    private final ApiGenerateUpdate generateUpdateApi;

    @Override
    public Update<List<T>> generate(long since) {
        // Runs on the calling thread, and any exception from the request or parsing reaches the
        // caller.
        JsonObject json = generateUpdateApi.generateUpdate(since);
        return deserializer.deserialize(json);
    }

    public ApiUpdateGenerator(ApiDeserializer<T> deserializer, ApiGenerateUpdate generateUpdateApi) {
        this.deserializer = deserializer;
        this.generateUpdateApi = generateUpdateApi;
    }

}
