/*
 * Turns an API response into an Update holding a typed list and a timestamp. The parser locates
 * the data and timestamp elements, and Gson binds the data to an array of T.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydato.android.core.sync.Update;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

public class ApiDeserializer<T> {

    private final ApiUpdateParser parser;
    private final Gson gson;
    private final Class<T[]> type;

    public Update<List<T>> deserialize(JsonObject json) {
        JsonElement updatesJson = parser.getData(json);
        JsonElement timestampJson = parser.getTimestamp(json);
        T[] updates = gson.fromJson(updatesJson, type);
        // Arrays.asList wraps the array as a fixed-size list, so callers cannot add or remove
        // elements.
        List<T> updateList = Arrays.asList(updates);
        long timestamp = timestampJson.getAsLong();
        return new Update<List<T>>(updateList, timestamp);
    }

    @SuppressWarnings("unchecked")
    public ApiDeserializer(ApiUpdateParser parser, Gson gson, Class<T> type) {
        this.parser = parser;
        this.gson = gson;
        // Gson needs a concrete array class, and creating an empty T array is how T[].class is
        // obtained from Class<T> at runtime.
        this.type = (Class<T[]>) Array.newInstance(type, 0).getClass();
    }

}
