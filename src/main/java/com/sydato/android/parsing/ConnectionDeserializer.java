/*
 * Gson deserializer that builds a Connection from one object holding both the other user's public
 * fields and the connection's own fields. The user fields use the key names and null handling of
 * CurrentUserDeserializer.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sydato.android.Connection;

import java.lang.reflect.Type;

/**
 * Reads a connection: the other user's public fields (the user keys), its state (inbound,
 * outbound or active), the private note and the change time.
 */
public class ConnectionDeserializer implements JsonDeserializer<Connection> {

    public final static String STATE = "state";
    public final static String NOTE = "note";
    public final static String TIMESTAMP = "timestamp";

    @Override
    public Connection deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();

        Connection connection = new Connection();
        // The id is read without a has() check, so a connection without "id" throws. The string
        // fields below become null when absent or JSON null.
        connection.setId(json.get(CurrentUserDeserializer.ID).getAsString());
        connection.setFirstName(CurrentUserDeserializer.getString(json, CurrentUserDeserializer.FIRST_NAME));
        connection.setLastName(CurrentUserDeserializer.getString(json, CurrentUserDeserializer.LAST_NAME));
        connection.setAvatarUrl(CurrentUserDeserializer.getString(json, CurrentUserDeserializer.AVATAR));
        connection.setCoverUrl(CurrentUserDeserializer.getString(json, CurrentUserDeserializer.COVER));
        connection.setGender(CurrentUserDeserializer.getString(json, CurrentUserDeserializer.GENDER));
        // The state is stored as the raw string; no check is made against the expected values.
        connection.setState(CurrentUserDeserializer.getString(json, STATE));
        connection.setNote(CurrentUserDeserializer.getString(json, NOTE));
        // The timestamp is set only when the key exists, so an object without it keeps the
        // Connection's default.
        if (json.has(TIMESTAMP)) {
            connection.setTimestamp(json.get(TIMESTAMP).getAsLong());
        }

        return connection;
    }
}
