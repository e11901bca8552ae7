// Part of the stand-in for the company's web API: push subscription, kept in memory. Each
// device (its device token) holds its registration id and the channels it last sent; a GET shows
// what the server holds for a device.
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PushApi implements StubServer.Area {

    private static final String SUBSCRIPTION = "/service/v2/pushSubscription/";

    private final Map<String, JsonObject> devices = new HashMap<>();

    @Override
    public synchronized boolean handle(Call call) throws IOException {
        if (call.is("POST", SUBSCRIPTION)) {
            subscribe(call, ScheduleApi.form(ScheduleApi.body(call)));
        } else if (call.is("GET", SUBSCRIPTION)) {
            JsonObject device = devices.get(call.param("device_token"));
            if (device == null) {
                call.error(404, Call.DOES_NOT_EXIST, "No subscription for this device");
            } else {
                call.json(device);
            }
        } else {
            return false;
        }
        return true;
    }

    /** Channels come as "[a1,gu7,g101]"; a request older than the one held is ignored. */
    private void subscribe(Call call, Map<String, String> form) throws IOException {
        String token = form.get("device_token");
        String channels = form.get("channels");
        if (token == null || form.get("registration_id") == null || form.get("timestamp") == null
                || channels == null || !channels.startsWith("[") || !channels.endsWith("]")) {
            call.error(400, Call.INVALID_INPUT, "device_token, registration_id, channels and timestamp are required");
            return;
        }
        long timestamp = Long.parseLong(form.get("timestamp"));
        JsonObject held = devices.get(token);
        if (held == null || held.get("timestamp").getAsLong() <= timestamp) {
            JsonArray list = new JsonArray();
            for (String channel : channels.substring(1, channels.length() - 1).split(",")) {
                if (!channel.isEmpty()) {
                    list.add(new JsonPrimitive(channel));
                }
            }
            JsonObject device = new JsonObject();
            device.addProperty("registration_id", form.get("registration_id"));
            device.addProperty("bundle_id", form.get("bundle_id"));
            device.addProperty("timestamp", timestamp);
            device.add("channels", list);
            devices.put(token, device);
        }
        call.json(new JsonObject());
    }
}
