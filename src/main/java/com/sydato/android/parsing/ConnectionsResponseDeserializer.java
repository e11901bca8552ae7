/*
 * Gson deserializer for a connections sync response. The change array goes through the Gson
 * context element by element, and "server_time" is read as a long.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sydato.android.model.ConnectionSync;
import com.sydato.android.model.ConnectionsResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads the connection changes and the server time, which becomes the next "since"; both are
 * required.
 */
public class ConnectionsResponseDeserializer implements JsonDeserializer<ConnectionsResponse> {

    public final static String CONNECTIONS = "connections";
    public final static String SERVER_TIME = "server_time";

    @Override
    public ConnectionsResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();

        ConnectionsResponse response = new ConnectionsResponse();
        // Each element is read by the ConnectionSync reader registered on the Gson instance,
        // through this TypeToken's element type.
        response.setConnections((List<ConnectionSync>) context.deserialize(json.getAsJsonArray(CONNECTIONS),
                new TypeToken<List<ConnectionSync>>(){}.getType()));
        // Read without a has() check, so a response without "server_time" throws instead of
        // yielding a default.
        response.setServerTime(json.get(SERVER_TIME).getAsLong());

        return response;
    }
}
