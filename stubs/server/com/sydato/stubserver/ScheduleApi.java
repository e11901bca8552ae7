// Part of the stand-in for the company's web API: My Schedule sync, limited sessions and
// their connections (the connections at a session are ConnectionsApi's), ratings and the outside
// planner link, kept in memory per user, whom the session token (gbst) in the
// Authorization header names (AccountsApi).
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.IOUtils;

public class ScheduleApi implements StubServer.Area {

    /** Error codes that only this area answers. */
    private static final int NOT_AUTHORIZED = 3;
    private static final int ALREADY_EXISTS = 6;

    /** A My Schedule item as the app sent it, and when the server took it (the "since" clock). */
    private static class Item {
        final JsonObject json;
        final long modified;

        Item(JsonObject json, long modified) {
            this.json = json;
            this.modified = modified;
        }
    }

    /** Each sample session's capacity fields, with its guide id (event ids repeat across guides). */
    private final List<JsonObject> events = new ArrayList<>();
    private final AccountsApi accounts;
    private final Map<AccountsApi.User, Map<Long, Item>> schedules = new HashMap<>();
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    private final Set<String> plannerLinks = new HashSet<>();
    private long clock;

    public ScheduleApi(StubData data, AccountsApi accounts) throws IOException, SQLException {
        this.accounts = accounts;
        for (StubData.Guide guide : data.guides.values()) {
            File db = File.createTempFile("guide", ".db");
            try {
                Files.write(db.toPath(), guide.files.get("guide.db"));
                Connection connection = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db.getPath(), new Properties());
                try {
                    ResultSet rows = connection.createStatement().executeQuery("SELECT id, guide_id, max_capacity,"
                            + " registered_attendees, require_login, waitlist FROM guidebook_event");
                    while (rows.next()) {
                        JsonObject event = new JsonObject();
                        event.addProperty("id", rows.getLong(1));
                        event.addProperty("guide", rows.getInt(2));
                        event.add("max_capacity", number(rows.getObject(3)));
                        event.addProperty("registered", rows.getInt(4));
                        event.addProperty("require_login", rows.getInt(5) == 1);
                        event.addProperty("waitlist", rows.getInt(6) == 1);
                        events.add(event);
                    }
                } finally {
                    connection.close();
                }
            } finally {
                db.delete();
            }
        }
    }

    private static JsonElement number(Object value) {
        return value == null ? JsonNull.INSTANCE : new JsonParser().parse(value.toString());
    }

    @Override
    public synchronized boolean handle(Call call) throws IOException {
        if (call.is("GET", "/service/v2/guides/([^/]+)/ratings/")) {
            ratings(call, key(call.group(1), call.param("type"), call.param("objID")));
        } else if (call.is("POST", "/service/v2/guides/([^/]+)/rate/")) {
            rate(call, call.group(1), form(body(call)));
        } else if (call.is("GET", "/ua/v2/limited_event/(\\d+)/")) {
            limitedEvent(call, Long.parseLong(call.group(1)));
        } else if (call.is("GET", "/ua/v2/gearsscheduleitems/")) {
            if (signedIn(call)) {
                scheduleDown(call, call.param("since") == null ? 0 : Long.parseLong(call.param("since")));
            }
        } else if (call.is("PATCH", "/ua/v2/gearsscheduleitems/")) {
            if (signedIn(call)) {
                scheduleUp(call, new JsonParser().parse(body(call)).getAsJsonObject().getAsJsonArray("objects"));
            }
        } else if (call.is("GET", "/ua/v2/schedule_connections/")) {
            if (signedIn(call)) {
                scheduleConnections(call, Integer.parseInt(call.param("guide")));
            }
        } else if (call.is("POST", "/ua/v2/external-service-to-guideuser/")) {
            if (signedIn(call)) {
                linkPlanner(call, new JsonParser().parse(body(call)).getAsJsonObject());
            }
        } else if (call.is("POST", "/ua/v2/external-service-sync-request/")) {
            if (signedIn(call)) {
                syncPlanner(call, new JsonParser().parse(body(call)).getAsJsonObject());
            }
        } else {
            return false;
        }
        return true;
    }

    /** The users whose My Schedule holds the session (the connections area asks). */
    public synchronized Set<AccountsApi.User> scheduledBy(long eventId) {
        Set<AccountsApi.User> users = new HashSet<>();
        for (Map.Entry<AccountsApi.User, Map<Long, Item>> schedule : schedules.entrySet()) {
            Item item = schedule.getValue().get(eventId);
            if (item != null && !(item.json.has("hidden") && item.json.get("hidden").getAsBoolean())) {
                users.add(schedule.getKey());
            }
        }
        return users;
    }

    private boolean signedIn(Call call) throws IOException {
        if (user(call) == null) {
            call.error(401, NOT_AUTHORIZED, "Sign in first");
            return false;
        }
        return true;
    }

    private AccountsApi.User user(Call call) {
        return accounts.user(call.exchange.getRequestHeaders().getFirst("Authorization"));
    }

    static String body(Call call) throws IOException {
        return IOUtils.toString(call.exchange.getRequestBody(), StandardCharsets.UTF_8);
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private Map<Long, Item> schedule(Call call) {
        Map<Long, Item> schedule = schedules.get(user(call));
        if (schedule == null) {
            schedule = new LinkedHashMap<>();
            schedules.put(user(call), schedule);
        }
        return schedule;
    }

    /** The items taken after since, and the clock to send back as the next since. */
    private void scheduleDown(Call call, long since) throws IOException {
        JsonArray objects = new JsonArray();
        for (Item item : schedule(call).values()) {
            if (item.modified > since) {
                objects.add(item.json);
            }
        }
        call.syncAnswer(objects, clock);
    }

    /** Each item replaces the stored one unless that was edited later. */
    private void scheduleUp(Call call, JsonArray objects) throws IOException {
        Map<Long, Item> schedule = schedule(call);
        for (JsonElement element : objects) {
            JsonObject object = element.getAsJsonObject();
            if (!object.has("id")) {
                call.error(400, Call.INVALID_INPUT, "An item needs its event id");
                return;
            }
            Item stored = schedule.get(object.get("id").getAsLong());
            if (stored == null || edited(stored.json) <= edited(object)) {
                schedule.put(object.get("id").getAsLong(), new Item(object, ++clock));
            }
        }
        call.json(new JsonObject());
    }

    private static long edited(JsonObject item) {
        return item.has("edited") ? item.get("edited").getAsLong() : 0;
    }

    /** A session's capacity, and its registered users: those of the guide data plus each user who has it in My Schedule. */
    private JsonObject limited(JsonObject event) {
        int registered = event.get("registered").getAsInt();
        for (Map<Long, Item> schedule : schedules.values()) {
            Item item = schedule.get(event.get("id").getAsLong());
            if (item != null && item.json.has("guide_id") && item.json.get("guide_id").getAsInt() == event.get("guide").getAsInt()
                    && !(item.json.has("hidden") && item.json.get("hidden").getAsBoolean())) {
                registered++;
            }
        }
        JsonObject limited = new JsonObject();
        limited.add("id", event.get("id"));
        limited.add("max_capacity", event.get("max_capacity"));
        limited.addProperty("registered_users", registered);
        limited.add("require_login", event.get("require_login"));
        limited.add("waitlist", event.get("waitlist"));
        return limited;
    }

    /** The path names no guide; the first session with the id answers. */
    private void limitedEvent(Call call, long id) throws IOException {
        for (JsonObject event : events) {
            if (event.get("id").getAsLong() == id) {
                call.json(limited(event));
                return;
            }
        }
        call.error(404, Call.DOES_NOT_EXIST, "No such session");
    }

    private void scheduleConnections(Call call, int guideId) throws IOException {
        JsonArray objects = new JsonArray();
        for (JsonObject event : events) {
            if (event.get("guide").getAsInt() == guideId) {
                JsonObject limited = limited(event);
                limited.add("connections_attending_event", new JsonArray());
                objects.add(limited);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("objects", objects);
        call.json(answer);
    }

    private static String key(String productIdentifier, String type, String objectId) {
        return productIdentifier + "/" + type + "/" + objectId;
    }

    /** One rating per device (X-GB-UID); a new one replaces it. */
    private void rate(Call call, String productIdentifier, Map<String, String> fields) throws IOException {
        String rating = fields.get("rating");
        if (rating == null || fields.get("objID") == null || fields.get("type") == null
                || Integer.parseInt(rating) < 1 || Integer.parseInt(rating) > 5) {
            call.error(400, Call.INVALID_INPUT, "rating (1-5), objID and type are required");
            return;
        }
        String key = key(productIdentifier, fields.get("type"), fields.get("objID"));
        if (!ratings.containsKey(key)) {
            ratings.put(key, new HashMap<String, Integer>());
        }
        ratings.get(key).put(String.valueOf(call.exchange.getRequestHeaders().getFirst("X-GB-UID")), Integer.parseInt(rating));
        ratings(call, key);
    }

    private void ratings(Call call, String key) throws IOException {
        int sum = 0;
        Map<String, Integer> byDevice = ratings.containsKey(key) ? ratings.get(key) : new HashMap<String, Integer>();
        for (int rating : byDevice.values()) {
            sum += rating;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("num_ratings", byDevice.size());
        answer.addProperty("sum", sum);
        call.json(answer);
    }

    /** Links the user to an outside planner account: 409 when already linked, 401 without uid and password. */
    private void linkPlanner(Call call, JsonObject request) throws IOException {
        String link = user(call).id + "/" + request.get("external_service").getAsString();
        if (!request.has("external_uid") || !request.has("external_password")
                || request.get("external_uid").getAsString().isEmpty() || request.get("external_password").getAsString().isEmpty()) {
            call.error(401, NOT_AUTHORIZED, "The planner account was not accepted");
        } else if (!plannerLinks.add(link)) {
            call.error(409, ALREADY_EXISTS, "The planner account is already linked");
        } else {
            noBody(call);
        }
    }

    private void syncPlanner(Call call, JsonObject request) throws IOException {
        if (plannerLinks.contains(user(call).id + "/" + request.get("external_service").getAsString())) {
            noBody(call);
        } else {
            call.error(401, NOT_AUTHORIZED, "No planner account is linked");
        }
    }

    /** The planner calls read their answer as Void, which only an empty body gives. */
    private static void noBody(Call call) throws IOException {
        call.send(200, "application/json; charset=utf-8", new byte[0]);
    }
}
