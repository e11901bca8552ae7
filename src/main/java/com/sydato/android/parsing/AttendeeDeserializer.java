/*
 * Gson deserializer that builds an Attendee from a user-shaped object. It reuses the user key
 * names and the string reading of CurrentUserDeserializer, which turns an absent or JSON-null key
 * into null.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sydato.android.appguidedatabase.Attendee;

import java.lang.reflect.Type;

/**
 * Reads a guide attendee (the "usr" of an attendance record) with the user keys.
 */
public class AttendeeDeserializer implements JsonDeserializer<Attendee> {

    @Override
    public Attendee deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();

        Attendee attendee = new Attendee();
        // The id is read without a has() check, so an attendee object without "id" throws. Every
        // other field falls back to null.
        attendee.setId(json.get(CurrentUserDeserializer.ID).getAsString());
        attendee.setFirstName(CurrentUserDeserializer.getString(json, CurrentUserDeserializer.FIRST_NAME));
        attendee.setLastName(CurrentUserDeserializer.getString(json, CurrentUserDeserializer.LAST_NAME));
        attendee.setAvatarUrl(CurrentUserDeserializer.getString(json, CurrentUserDeserializer.AVATAR));
        attendee.setCoverUrl(CurrentUserDeserializer.getString(json, CurrentUserDeserializer.COVER));
        // Gender is kept as the raw string the server sends.
        attendee.setGender(CurrentUserDeserializer.getString(json, CurrentUserDeserializer.GENDER));

        return attendee;
    }
}
