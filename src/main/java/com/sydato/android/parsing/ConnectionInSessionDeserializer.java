/*
 * Gson deserializer that reads a connection attending a session, keeping only first name, avatar
 * and gender. Any of the three may be absent or JSON null and then becomes null.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sydato.android.model.ConnectionInSession;

import java.lang.reflect.Type;

/**
 * Reads a connection attending a session with the user keys.
 */
public class ConnectionInSessionDeserializer implements JsonDeserializer<ConnectionInSession> {

    @Override
    public ConnectionInSession deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();

        ConnectionInSession connection = new ConnectionInSession();
        // No id or last name is read, so an object lacking them still deserializes.
        connection.setFirstName(CurrentUserDeserializer.getString(json, CurrentUserDeserializer.FIRST_NAME));
        connection.setAvatarUrl(CurrentUserDeserializer.getString(json, CurrentUserDeserializer.AVATAR));
        connection.setGender(CurrentUserDeserializer.getString(json, CurrentUserDeserializer.GENDER));

        return connection;
    }
}
