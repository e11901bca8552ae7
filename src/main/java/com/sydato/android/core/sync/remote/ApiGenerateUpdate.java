/*
 * Requests a JSON update for the given since value; ApiUpdateGenerator calls it.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.JsonObject;

public interface ApiGenerateUpdate {
    public JsonObject generateUpdate(long since);
}
