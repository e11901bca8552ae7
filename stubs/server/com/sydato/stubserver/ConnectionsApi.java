// Part of the stand-in for the company's web API: attendees and check-in, connections
// between users, business cards and the connections at a session, kept in
// memory for the users of the accounts area. Every change takes a tick of one clock, which is the
// server_time that the app sends back as "since".
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ConnectionsApi implements StubServer.Area {

    private static final int NOT_AUTHORIZED = 3;
    private static final int ALREADY_EXISTS_DATA = 10;
    private static final String ATTENDANCE = "/ua/v1/attendance/(\\d+)/";

    /** One user's side of a connection: the other user, the state as this user sees it, a private note. */
    private static class Side {
        final AccountsApi.User other;
        String state;
        boolean deleted;
        String note = "";
        String greeting;
        long timestamp;
        long modified;
        /** The other user's cards shared with this user. */
        final Set<String> cards = new LinkedHashSet<>();

        Side(AccountsApi.User other, String state) {
            this.other = other;
            this.state = state;
        }
    }

    /** Whether a user attends a guide, and when that last changed. */
    private static class Attendance {
        final AccountsApi.User user;
        boolean attending;
        long modified;

        Attendance(AccountsApi.User user) {
            this.user = user;
        }
    }

    private final AccountsApi accounts;
    private final ScheduleApi schedule;
    private final Map<String, Map<String, Side>> sides = new HashMap<>();
    private final Map<Integer, Map<String, Attendance>> guides = new HashMap<>();
    private long clock;

    public ConnectionsApi(AccountsApi accounts, ScheduleApi schedule) {
        this.accounts = accounts;
        this.schedule = schedule;
    }

    /** Runs under the accounts area's lock, as the cards are the user's own, which sign-in returns. */
    @Override
    public boolean handle(Call call) throws IOException {
        synchronized (accounts) {
            AccountsApi.User user = accounts.user(call.param("gbst"));
            if (call.is("GET", "/ua/v1/guide/(\\d+)/attendees/")) {
                attendees(call, guide(Integer.parseInt(call.group(1))), since(call));
            } else if (call.is("GET", ATTENDANCE) || call.is("POST", ATTENDANCE)) {
                if (signedIn(call, user)) {
                    attend(call, user, guide(Integer.parseInt(call.group(1))));
                }
            } else if (call.is("GET", "/ua/v1/connection/")) {
                if (signedIn(call, user)) {
                    connections(call, user, since(call));
                }
            } else if (call.is("POST", "/ua/v1/connection/")) {
                if (signedIn(call, user)) {
                    connect(call, user, AccountsApi.parts(call));
                }
            } else if (call.is("POST", "/ua/v1/connection/([^/]+)/")) {
                if (signedIn(call, user)) {
                    change(call, user, sides(user).get(call.group(1)), call.param("action"));
                }
            } else if (call.is("POST", "/ua/v1/card/")) {
                if (signedIn(call, user)) {
                    saveCard(call, user, AccountsApi.parts(call));
                }
            } else if (call.is("DELETE", "/ua/v1/card/([^/]+)/")) {
                if (signedIn(call, user)) {
                    deleteCard(call, user, call.group(1));
                }
            } else if (call.is("GET", "/ua/v2/event-connections/(\\d+)/")) {
                user = accounts.user(call.exchange.getRequestHeaders().getFirst("Authorization"));
                if (signedIn(call, user)) {
                    eventConnections(call, user, Long.parseLong(call.group(1)));
                }
            } else {
                return false;
            }
            return true;
        }
    }

    /** v1 calls name the session in "gbst", v2 calls in the Authorization header. */
    private boolean signedIn(Call call, AccountsApi.User user) throws IOException {
        if (user == null) {
            error(call, 401, NOT_AUTHORIZED, "Sign in first", null);
            return false;
        }
        return true;
    }

    private void attend(Call call, AccountsApi.User user, Map<String, Attendance> guide) throws IOException {
        Attendance attendance = guide.get(user.id);
        if (call.exchange.getRequestMethod().equals("POST")) {
            if (attendance == null) {
                attendance = new Attendance(user);
                guide.put(user.id, attendance);
            }
            attendance.attending = "true".equals(call.param("attending"));
            attendance.modified = ++clock;
            call.json(envelope(null));
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("attending", attendance != null && attendance.attending);
            call.json(envelope(data));
        }
    }

    /** The check-ins and check-outs since the given tick; a=0 tells the app to drop the user. */
    private void attendees(Call call, Map<String, Attendance> guide, long since) throws IOException {
        JsonArray data = new JsonArray();
        for (Attendance attendance : guide.values()) {
            if (attendance.modified > since) {
                JsonObject record = new JsonObject();
                record.add("usr", user(attendance.user));
                record.addProperty("a", attendance.attending ? 1 : 0);
                record.addProperty("uid", attendance.user.id);
                data.add(record);
            }
        }
        call.json(envelope(data));
    }

    private void connections(Call call, AccountsApi.User user, long since) throws IOException {
        JsonArray connections = new JsonArray();
        for (Side side : sides(user).values()) {
            if (side.modified > since) {
                connections.add(sync(side));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("connections", connections);
        answer.addProperty("server_time", clock);
        call.json(answer);
    }

    /**
     * A request (with guide_id) makes the user's side outbound and the other's inbound, holding the
     * shared card; the same call answering an inbound request makes both active. A live connection
     * answers code 10 with its data.
     */
    private void connect(Call call, AccountsApi.User user, Map<String, byte[]> parts) throws IOException {
        AccountsApi.User other = accounts.byId(text(parts, "user_id"));
        String[] cards = String.valueOf(text(parts, "card_id")).split(",");
        Side mine = sides(user).get(text(parts, "user_id"));
        if (other == null || other == user) {
            error(call, 404, Call.DOES_NOT_EXIST, "No such user", null);
        } else if (!owns(user, cards)) {
            error(call, 400, Call.INVALID_INPUT, "Share one of your own cards", null);
        } else if (mine != null && !mine.deleted && !"inbound".equals(mine.state)) {
            error(call, 409, ALREADY_EXISTS_DATA, "You are already connected", sync(mine));
        } else if (mine != null && !mine.deleted) {
            Side theirs = sides(other).get(user.id);
            mine.state = "active";
            theirs.state = "active";
            add(theirs.cards, cards);
            touch(mine, call);
            touch(theirs, call);
            call.json(envelope(sync(mine)));
        } else if (!parts.containsKey("guide_id")) {
            error(call, 404, Call.DOES_NOT_EXIST, "No request from this user", null);
        } else {
            mine = new Side(other, "outbound");
            Side theirs = new Side(user, "inbound");
            theirs.greeting = text(parts, "greeting");
            add(theirs.cards, cards);
            sides(user).put(other.id, mine);
            sides(other).put(user.id, theirs);
            touch(mine, call);
            touch(theirs, call);
            call.json(envelope(sync(mine)));
        }
    }

    /** action=edit sets the private note; action=delete ends the connection for both users. */
    private void change(Call call, AccountsApi.User user, Side mine, String action) throws IOException {
        if (mine == null || mine.deleted && "edit".equals(action)) {
            error(call, 404, Call.DOES_NOT_EXIST, "No such connection", null);
        } else if ("edit".equals(action)) {
            mine.note = text(AccountsApi.parts(call), "note");
            touch(mine, call);
            call.json(envelope(sync(mine)));
        } else if ("delete".equals(action)) {
            Side theirs = sides(mine.other).get(user.id);
            mine.deleted = true;
            theirs.deleted = true;
            touch(mine, call);
            touch(theirs, call);
            call.json(envelope(null));
        } else {
            error(call, 400, Call.INVALID_INPUT, "action is edit or delete", null);
        }
    }

    /** Creates the card (a new id for an empty card_id) or replaces its fields. */
    private void saveCard(Call call, AccountsApi.User user, Map<String, byte[]> parts) throws IOException {
        String id = text(parts, "card_id");
        if (isEmpty(text(parts, "title")) && isEmpty(text(parts, "company"))) {
            error(call, 400, Call.INVALID_INPUT, "A card needs a title or a company", null);
            return;
        }
        JsonObject card = card(user, id);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("id", isEmpty(id) ? UUID.randomUUID().toString() : id);
            card.addProperty("user_id", user.id);
            card.addProperty("rank", user.cards.size());
            user.cards.add(card);
        }
        card.addProperty("title", text(parts, "title"));
        card.addProperty("company", text(parts, "company"));
        card.addProperty("details", text(parts, "details"));
        card.addProperty("timestamp", time(call));
        shared(user, card.get("id").getAsString(), call);
        call.json(envelope(card));
    }

    private void deleteCard(Call call, AccountsApi.User user, String id) throws IOException {
        for (Iterator<JsonElement> cards = user.cards.iterator(); cards.hasNext(); ) {
            if (cards.next().getAsJsonObject().get("id").getAsString().equals(id)) {
                cards.remove();
                shared(user, id, call);
                call.json(envelope(null));
                return;
            }
        }
        error(call, 404, Call.DOES_NOT_EXIST, "No such card", null);
    }

    /** The caller's active connections that have the session in My Schedule. */
    private void eventConnections(Call call, AccountsApi.User user, long eventId) throws IOException {
        Set<AccountsApi.User> attending = schedule.scheduledBy(eventId);
        JsonArray connections = new JsonArray();
        for (Side side : sides(user).values()) {
            if (!side.deleted && "active".equals(side.state) && attending.contains(side.other)) {
                connections.add(user(side.other));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("connections", connections);
        call.json(answer);
    }

    /** Connections holding a changed card are sent again with the next sync. */
    private void shared(AccountsApi.User owner, String cardId, Call call) {
        for (Side side : sides(owner).values()) {
            Side theirs = sides(side.other).get(owner.id);
            if (!theirs.deleted && theirs.cards.contains(cardId)) {
                touch(theirs, call);
            }
        }
    }

    /** A connection change as the app reads it: the other user's keys, state, note and time, and the cards shared. */
    private JsonObject sync(Side side) {
        JsonObject connection = user(side.other);
        connection.addProperty("state", side.state);
        connection.addProperty("note", side.note);
        connection.addProperty("greeting", side.greeting);
        connection.addProperty("timestamp", side.timestamp);
        JsonArray cards = new JsonArray();
        for (JsonElement card : side.other.cards) {
            if (side.cards.contains(card.getAsJsonObject().get("id").getAsString())) {
                cards.add(card);
            }
        }
        JsonObject sync = new JsonObject();
        sync.addProperty("user_id", side.other.id);
        sync.addProperty("deleted", side.deleted);
        sync.add("connection", connection);
        sync.add("cards", cards);
        return sync;
    }

    private static JsonObject user(AccountsApi.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        for (Map.Entry<String, JsonElement> field : user.profile.entrySet()) {
            json.add(field.getKey(), field.getValue());
        }
        return json;
    }

    private static JsonObject card(AccountsApi.User user, String id) {
        for (JsonElement card : user.cards) {
            if (card.getAsJsonObject().get("id").getAsString().equals(id)) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean owns(AccountsApi.User user, String[] cards) {
        for (String id : cards) {
            if (card(user, id) == null) {
                return false;
            }
        }
        return true;
    }

    private static void add(Set<String> set, String[] items) {
        for (String item : items) {
            set.add(item);
        }
    }

    /** The change time is the app's own ("ts") unless the server's clock is later. */
    private void touch(Side side, Call call) {
        side.timestamp = time(call);
        side.modified = ++clock;
    }

    private static long time(Call call) {
        String ts = call.param("ts");
        return Math.max(ts == null ? 0 : Long.parseLong(ts), System.currentTimeMillis());
    }

    private Map<String, Side> sides(AccountsApi.User user) {
        if (!sides.containsKey(user.id)) {
            sides.put(user.id, new LinkedHashMap<String, Side>());
        }
        return sides.get(user.id);
    }

    private Map<String, Attendance> guide(int guideId) {
        if (!guides.containsKey(guideId)) {
            guides.put(guideId, new LinkedHashMap<String, Attendance>());
        }
        return guides.get(guideId);
    }

    private static long since(Call call) {
        return call.param("since") == null ? 0 : Long.parseLong(call.param("since"));
    }

    private JsonObject envelope(JsonElement data) {
        JsonObject envelope = new JsonObject();
        if (data != null) {
            envelope.add("data", data);
        }
        envelope.addProperty("server_time", clock);
        return envelope;
    }

    private void error(Call call, int status, int code, String message, JsonObject data) throws IOException {
        JsonObject body = envelope(data);
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.addProperty("reason", message);
        call.send(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String text(Map<String, byte[]> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : null;
    }
}
