/*
 * Sends one serialized JSON payload; ApiDataStore calls it after serializing.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.JsonObject;

public interface ApiUpdate {
    public void update(JsonObject data);
}
