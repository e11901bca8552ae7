// Part of the stand-in for the company's web API: to-do list sync, kept in memory for the
// users of the accounts area (known by the session token in the Authorization header), and the
// guides' inboxes from server/inbox.json (messages by product identifier and inbox id).
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TodoInboxApi implements StubServer.Area {

    private static final int NOT_AUTHORIZED = 3;

    /** One to-do list as the server keeps it: each part as last sent, and when any part last changed. */
    private static class TodoList {
        JsonObject list;
        JsonObject detail;
        final Map<String, JsonObject[]> items = new LinkedHashMap<>();
        long modified;
    }

    private final StubData data;
    private final JsonObject inboxes;
    private final AccountsApi accounts;
    private final Map<String, Map<String, TodoList>> todoLists = new HashMap<>();
    private long clock;

    public TodoInboxApi(File dataDir, StubData data, AccountsApi accounts) throws IOException {
        this.data = data;
        this.accounts = accounts;
        inboxes = new JsonParser().parse(new String(Files.readAllBytes(new File(dataDir, "server/inbox.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public synchronized boolean handle(Call call) throws IOException {
        if (call.is("GET", "/inbox/([^/]+)/(\\d+)/")) {
            inbox(call, call.group(1), call.group(2), call.param("min_id") == null ? -1 : Long.parseLong(call.param("min_id")));
        } else if (call.is("GET", "/ua/v2/todolists/") || call.is("PATCH", "/ua/v2/todolists/")) {
            AccountsApi.User user = accounts.user(call.exchange.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                call.error(401, NOT_AUTHORIZED, "Sign in first");
            } else if (call.exchange.getRequestMethod().equals("GET")) {
                todoDown(call, lists(user), call.param("since") == null ? 0 : Long.parseLong(call.param("since")));
            } else {
                todoUp(call, lists(user), new JsonParser().parse(ScheduleApi.body(call)).getAsJsonObject().getAsJsonArray("objects"));
            }
        } else {
            return false;
        }
        return true;
    }

    /** The inbox's messages newer than min_id (the newest the app has), none of them read yet. */
    private void inbox(Call call, String productIdentifier, String inboxId, long minId) throws IOException {
        StubData.Guide guide = data.guides.get(productIdentifier);
        JsonObject guideInboxes = inboxes.getAsJsonObject(productIdentifier);
        if (guide == null || guideInboxes == null || !guideInboxes.has(inboxId)) {
            call.error(404, Call.DOES_NOT_EXIST, "No such inbox");
            return;
        }
        JsonArray messages = new JsonArray();
        for (JsonElement element : guideInboxes.getAsJsonArray(inboxId)) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("id").getAsLong() > minId) {
                JsonObject sent = new JsonParser().parse(message.toString()).getAsJsonObject();
                sent.addProperty("has_read", false);
                sent.addProperty("guide_id", guide.id);
                sent.addProperty("inbox_id", Integer.parseInt(inboxId));
                messages.add(sent);
            }
        }
        call.json(messages);
    }

    private Map<String, TodoList> lists(AccountsApi.User user) {
        if (!todoLists.containsKey(user.id)) {
            todoLists.put(user.id, new LinkedHashMap<String, TodoList>());
        }
        return todoLists.get(user.id);
    }

    /** The lists changed after since, each whole, and the clock to send back as the next since. */
    private void todoDown(Call call, Map<String, TodoList> lists, long since) throws IOException {
        JsonArray objects = new JsonArray();
        for (TodoList stored : lists.values()) {
            if (stored.modified > since) {
                JsonObject list = stored.list == null ? new JsonObject() : copy(stored.list);
                if (stored.detail != null) {
                    list.add("detail", stored.detail);
                }
                JsonArray todos = new JsonArray();
                for (JsonObject[] parts : stored.items.values()) {
                    JsonObject item = copy(parts[0]);
                    if (parts[1] != null) {
                        item.add("content", parts[1]);
                    }
                    if (parts[2] != null) {
                        item.add("rank", parts[2]);
                    }
                    todos.add(item);
                }
                list.add("todos", todos);
                objects.add(list);
            }
        }
        call.syncAnswer(objects, clock);
    }

    /**
     * Each part (list, detail, item, content, rank) replaces the stored one unless that was edited
     * later. An item is filed under the list it is sent with.
     */
    private void todoUp(Call call, Map<String, TodoList> lists, JsonArray objects) throws IOException {
        for (JsonElement element : objects) {
            JsonObject sent = element.getAsJsonObject();
            if (!sent.has("todo_list_id")) {
                call.error(400, Call.INVALID_INPUT, "A list needs its todo_list_id");
                return;
            }
            String listId = sent.get("todo_list_id").getAsString();
            TodoList stored = list(lists, listId);
            JsonObject list = copy(sent);
            list.remove("detail");
            list.remove("todos");
            stored.list = newer(stored, stored.list, list);
            stored.detail = newer(stored, stored.detail, object(sent, "detail"));
            JsonArray todos = sent.has("todos") ? sent.getAsJsonArray("todos") : new JsonArray();
            for (JsonElement todo : todos) {
                JsonObject item = copy(todo.getAsJsonObject());
                if (!item.has("id")) {
                    call.error(400, Call.INVALID_INPUT, "A to-do needs its id");
                    return;
                }
                JsonObject content = object(item, "content");
                JsonObject rank = object(item, "rank");
                item.remove("content");
                item.remove("rank");
                JsonObject[] parts = stored.items.get(item.get("id").getAsString());
                if (parts == null) {
                    parts = new JsonObject[3];
                    stored.items.put(item.get("id").getAsString(), parts);
                }
                parts[0] = newer(stored, parts[0], item);
                parts[1] = newer(stored, parts[1], content);
                parts[2] = newer(stored, parts[2], rank);
            }
        }
        call.json(new JsonObject());
    }

    private static TodoList list(Map<String, TodoList> lists, String id) {
        if (!lists.containsKey(id)) {
            lists.put(id, new TodoList());
        }
        return lists.get(id);
    }

    /** The sent part if it is a change as new as the stored one (the list is then marked changed), else the stored one. */
    private JsonObject newer(TodoList owner, JsonObject stored, JsonObject sent) {
        if (sent == null || stored != null && (edited(stored) > edited(sent) || stored.equals(sent))) {
            return stored;
        }
        owner.modified = ++clock;
        return sent;
    }

    private static long edited(JsonObject part) {
        return part.has("edited") ? part.get("edited").getAsLong() : 0;
    }

    private static JsonObject object(JsonObject parent, String key) {
        return parent.has(key) && parent.get(key).isJsonObject() ? parent.getAsJsonObject(key) : null;
    }

    private static JsonObject copy(JsonObject object) {
        return new JsonParser().parse(object.toString()).getAsJsonObject();
    }
}
