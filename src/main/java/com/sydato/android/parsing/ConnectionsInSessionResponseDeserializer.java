/*
 * Gson deserializer that reads only the "connections" array of a session response. The array is
 * handed to the Gson context, so each element goes through the ConnectionInSession reader
 * registered on that Gson instance.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sydato.android.model.ConnectionInSession;
import com.sydato.android.model.ConnectionsInSessionResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads the "connections" list of a session, which callers need even when empty.
 */
public class ConnectionsInSessionResponseDeserializer implements JsonDeserializer<ConnectionsInSessionResponse> {

    public final static String CONNECTIONS = "connections";

    @Override
    public ConnectionsInSessionResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();

        ConnectionsInSessionResponse response = new ConnectionsInSessionResponse();
        // An empty array gives an empty list, which callers can use without a null check.
        response.setConnections((List<ConnectionInSession>) context.deserialize(json.getAsJsonArray(CONNECTIONS),
                new TypeToken<List<ConnectionInSession>>(){}.getType()));

        return response;
    }
}
