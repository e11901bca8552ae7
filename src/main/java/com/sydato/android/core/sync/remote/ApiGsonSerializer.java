/*
 * Serializes a list with Gson into an object whose objects key holds the JSON array, the same key
 * ApiDefaultUpdateParser reads.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class ApiGsonSerializer<T> implements ApiSerializer<T> {

    private static final String DATA_KEY = "objects";

    private final Gson gson;

    @Override
    public JsonObject serialize(List<T> items) {
        // A null list becomes JsonNull, for which getAsJsonArray throws IllegalStateException.
        JsonArray jsonArray = gson.toJsonTree(items).getAsJsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.add(DATA_KEY, jsonArray);
        return jsonObject;
    }

    public ApiGsonSerializer(Gson gson) {
        this.gson = gson;
    }

}
