/*
 * Reads a response shaped as {objects: ..., meta: {timestamp: ...}}: the data under objects, the
 * timestamp inside meta.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ApiDefaultUpdateParser implements ApiUpdateParser {

    @Override
    public JsonElement getData(JsonObject json) {
        return json.get("objects");
    }

    @Override
    public JsonElement getTimestamp(JsonObject json) {
        return json.getAsJsonObject("meta").get("timestamp");
    }

}
