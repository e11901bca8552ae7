/*
 * Gson deserializer that builds a Card from the server's card object. The id is required, the
 * string fields may be null, and the numeric fields are set only when present.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sydato.android.Card;

import java.lang.reflect.Type;

/**
 * Reads a business card; "title" and "company" are the keys of the card upload parts, "details"
 * is the JSON text as uploaded.
 */
public class CardDeserializer implements JsonDeserializer<Card> {

    public final static String ID = "id";
    public final static String USER_ID = "user_id";
    public final static String TITLE = "title";
    public final static String COMPANY = "company";
    public final static String DETAILS = "details";
    public final static String TIMESTAMP = "timestamp";
    public final static String RANK = "rank";

    @Override
    public Card deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();

        Card card = new Card();
        // The id is read directly, so a card without "id" throws.
        card.setId(json.get(ID).getAsString());
        card.setUserId(CurrentUserDeserializer.getString(json, USER_ID));
        card.setTitlePrimary(CurrentUserDeserializer.getString(json, TITLE));
        card.setTitleSecondary(CurrentUserDeserializer.getString(json, COMPANY));
        // Details are stored as the JSON text itself and are not parsed here.
        card.setDetails(CurrentUserDeserializer.getString(json, DETAILS));
        // Timestamp and rank are set only when their keys exist; otherwise they stay at the Card's
        // own defaults.
        if (json.has(TIMESTAMP)) {
            card.setTimestamp(json.get(TIMESTAMP).getAsLong());
        }
        if (json.has(RANK)) {
            card.setRank(json.get(RANK).getAsInt());
        }

        return card;
    }
}
