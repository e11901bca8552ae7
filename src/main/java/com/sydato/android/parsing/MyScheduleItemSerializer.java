/*
 * Converts MyScheduleItem in both directions with Gson, using the same seven keys each way.
 * Reading requires only "id" and copies each other key that exists. Writing emits only the fields
 * that are non-null, so partial items give partial objects.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.MyScheduleItem;

import java.lang.reflect.Type;

/**
 * Maps a My Schedule item to and from JSON; the keys are the table's column names.
 */
public class MyScheduleItemSerializer implements JsonDeserializer<MyScheduleItem>, JsonSerializer<MyScheduleItem> {

    public final static String ID = "id";
    public final static String GUIDE_ID = "guide_id";
    public final static String PRIOR = "prior";
    public final static String HIDDEN = "hidden";
    public final static String PRODUCT_IDENTIFIER = "product_identifier";
    public final static String STATUS = "status";
    public final static String EDITED = "edited";

    @Override
    public MyScheduleItem deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();

        MyScheduleItem item = new MyScheduleItem();
        // "received" is not part of the JSON, so every item read here starts at 0 whatever value
        // it had when written.
        item.setReceived(0L);

        // No has() check: the event id is the key.
        item.setId(json.get(ID).getAsLong());
        if (json.has(GUIDE_ID)) {
            item.setGuideId(json.get(GUIDE_ID).getAsInt());
        }
        if (json.has(PRIOR)) {
            item.setPrior(json.get(PRIOR).getAsLong());
        }
        if (json.has(HIDDEN)) {
            item.setHidden(json.get(HIDDEN).getAsBoolean());
        }
        if (json.has(PRODUCT_IDENTIFIER)) {
            item.setProductIdentifier(json.get(PRODUCT_IDENTIFIER).getAsString());
        }
        if (json.has(STATUS)) {
            item.setStatus(json.get(STATUS).getAsInt());
        }
        if (json.has(EDITED)) {
            item.setEdited(json.get(EDITED).getAsLong());
        }

        return item;
    }

    @Override
    public JsonElement serialize(MyScheduleItem item, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();

        // Null fields are omitted rather than written as JSON null. Example: an item with id 5,
        // hidden true and all else null gives {"id":5,"hidden":true}, which reads back as the same
        // fields plus received 0.
        if (item.getId() != null) {
            json.addProperty(ID, item.getId());
        }
        if (item.getGuideId() != null) {
            json.addProperty(GUIDE_ID, item.getGuideId());
        }
        if (item.getPrior() != null) {
            json.addProperty(PRIOR, item.getPrior());
        }
        if (item.getHidden() != null) {
            json.addProperty(HIDDEN, item.getHidden());
        }
        if (item.getProductIdentifier() != null) {
            json.addProperty(PRODUCT_IDENTIFIER, item.getProductIdentifier());
        }
        if (item.getStatus() != null) {
            json.addProperty(STATUS, item.getStatus());
        }
        if (item.getEdited() != null) {
            json.addProperty(EDITED, item.getEdited());
        }

        return json;
    }
}
