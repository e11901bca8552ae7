/*
 * Gson deserializer for one connection change. It reads the user id and the deletion flag itself,
 * then hands the nested connection and card list to the Gson context. The Connection and Card
 * readers registered on that Gson instance therefore apply to them.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sydato.android.Card;
import com.sydato.android.Connection;
import com.sydato.android.model.ConnectionSync;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads one connection change. The server sends the connection, whose timestamp decides whether
 * the change applies, with every change, and the other user's cards unless it is a deletion.
 */
public class ConnectionSyncDeserializer implements JsonDeserializer<ConnectionSync> {

    public final static String USER_ID = "user_id";
    public final static String DELETED = "deleted";
    public final static String CONNECTION = "connection";
    public final static String CARDS = "cards";

    @Override
    public ConnectionSync deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();

        ConnectionSync sync = new ConnectionSync();
        // The user id is required; an entry without "user_id" throws.
        sync.setUserId(json.get(USER_ID).getAsString());
        // "deleted" is set only when present, so an ordinary change keeps ConnectionSync's
        // default.
        if (json.has(DELETED)) {
            sync.setDeleted(json.get(DELETED).getAsBoolean());
        }
        sync.setConnection((Connection) context.deserialize(json.get(CONNECTION), Connection.class));
        // The TypeToken carries the List<Card> element type, which a plain List.class would lose.
        sync.setCards((List<Card>) context.deserialize(json.get(CARDS), new TypeToken<List<Card>>(){}.getType()));

        return sync;
    }
}
