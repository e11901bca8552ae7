/*
 * Locates the data and timestamp elements inside an API response, letting ApiDeserializer handle
 * differently shaped responses.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface ApiUpdateParser {
    public JsonElement getData(JsonObject json);
    public JsonElement getTimestamp(JsonObject json);
}
