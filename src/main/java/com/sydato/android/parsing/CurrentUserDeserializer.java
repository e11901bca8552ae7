package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sydato.android.CurrentUser;

import java.lang.reflect.Type;

/**
 * Reads the "user" object; its "cards" and "accounts" are read by the response deserializers. The
 * user keys here are also those of connections and attendees.
 */
public class CurrentUserDeserializer implements JsonDeserializer<CurrentUser> {

    /**
     * These keys are shared with connections and attendees, so renaming one changes all three
     * payloads.
     */
    public final static String ID = "id";
    public final static String FIRST_NAME = "firstName";
    public final static String LAST_NAME = "lastName";
    public final static String AVATAR = "avatar";
    public final static String COVER = "cover";
    public final static String GENDER = "gender";

    /**
     * A JSON null counts as absent, since avatar and cover are often empty.
     */
    static String getString(JsonObject json, String key) {
        // Non-string primitives are converted, so a numeric gender 1 reads as "1"; an object or
        // array value throws.
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    @Override
    public CurrentUser deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();

        CurrentUser user = new CurrentUser();
        // No has() check: a user without "id" fails here.
        user.setId(json.get(ID).getAsString());
        // All fields but the id are optional and end up null when missing.
        user.setFirstName(getString(json, FIRST_NAME));
        user.setLastName(getString(json, LAST_NAME));
        user.setAvatarUrl(getString(json, AVATAR));
        user.setCoverUrl(getString(json, COVER));
        user.setGender(getString(json, GENDER));

        return user;
    }
}
