/*
 * Gson deserializer that builds a ScheduleConnectionsResponse from a JSON object by reading its
 * "objects" array. Each array element is decoded as EventLimitedSync through the deserialization
 * context. When the key is absent, setEvents is never called.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sydato.android.app.activity.guide.details.session.EventLimitedSync;
import com.sydato.android.model.ScheduleConnectionsResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ScheduleConnectionsResponseDeserializer implements JsonDeserializer<ScheduleConnectionsResponse> {

    private static final String LIMITED_SCHEDULE = "objects";

    @Override
    public ScheduleConnectionsResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        ScheduleConnectionsResponse response = new ScheduleConnectionsResponse();

        // Gson throws IllegalStateException here if the element is not a JSON object.
        JsonObject json = jsonElement.getAsJsonObject();

        if (json.has(LIMITED_SCHEDULE)) {
            // getAsJsonArray fails with a ClassCastException if "objects" is present but holds
            // something other than an array, such as JSON null.
            response.setEvents(makeLimitedEvent(json.getAsJsonArray(LIMITED_SCHEDULE), jsonDeserializationContext));
        }

        return response;
    }

    private List<EventLimitedSync> makeLimitedEvent(JsonArray json, JsonDeserializationContext jsonDeserializationContext) {
        List<EventLimitedSync> events = new ArrayList<EventLimitedSync>();
        for (JsonElement element : json) {
            // Decoding through the context applies whatever adapter the Gson instance has
            // registered for EventLimitedSync; list order follows the array order.
            EventLimitedSync conn = jsonDeserializationContext.deserialize(element, EventLimitedSync.class);
            events.add(conn);
        }
        return events;
    }
}
