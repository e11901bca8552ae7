/*
 * Converts a list of items into one JSON object that ApiDataStore sends.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.JsonObject;

import java.util.List;

public interface ApiSerializer<T> {

    public JsonObject serialize(List<T> item);

}
