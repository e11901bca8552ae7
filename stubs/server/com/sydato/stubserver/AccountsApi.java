// Part of the stand-in for the company's web API: accounts, kept in memory. Sign-up and
// sign-in by email and password or by a provider's token (the token is that provider's identity),
// session tokens (gbst), the profile with its avatar and cover files, linked accounts, password
// reset and sign-out.
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

public class AccountsApi implements StubServer.Area {

    /** Error codes that this area answers. */
    private static final int NOT_AUTHORIZED = 3;
    private static final int INVALID_CREDENTIALS = 5;
    private static final int ALREADY_EXISTS = 6;
    private static final int DOES_NOT_EXIST_DATA = 9;
    private static final int TOO_MANY_REQUESTS = 11;
    private static final int RESETS_PER_ACCOUNT = 3;
    /** The profile, a linked account and the email account. */
    private static final String PROFILE = "/ua/v1/profile/(account/(gb/)?)?";

    /** A user: profile fields (firstName, lastName, gender, avatar, cover) and linked accounts. */
    public static class User {
        public final String id;
        public final JsonObject profile = new JsonObject();
        public final JsonArray cards = new JsonArray();
        final List<JsonObject> accounts = new ArrayList<>();
        String password;
        int resets;

        User(String id) {
            this.id = id;
        }
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId;

    /** The user whose session token (gbst) this is, or null. */
    public synchronized User user(String gbst) {
        return gbst == null ? null : sessions.get(gbst);
    }

    /** The user with this id, or null. */
    public synchronized User byId(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    @Override
    public synchronized boolean handle(Call call) throws IOException {
        if (call.is("POST", "/ua/v1/login/")) {
            signIn(call, parts(call));
        } else if (call.is("POST", "/ua/v1/user/")) {
            signUp(call, parts(call));
        } else if (call.is("POST", "/ua/v1/startresetpassword/")) {
            reset(call, text(parts(call), "email"));
        } else if (call.is("POST", "/ua/v1/logout/")) {
            sessions.remove(call.param("gbst"));
            call.json(envelope(null));
        } else if (call.is("GET", "/ua/v1/files/([^/]+)")) {
            file(call, call.group(1));
        } else if (call.is("GET", PROFILE) || call.is("POST", PROFILE) || call.is("DELETE", PROFILE)) {
            User user = user(call.param("gbst"));
            if (user == null) {
                error(call, 401, NOT_AUTHORIZED, "Sign in first", null);
            } else if (call.group(1) == null) {
                profile(call, user);
            } else if (call.group(2) != null) {
                changeCredentials(call, user, parts(call));
            } else if (call.exchange.getRequestMethod().equals("POST")) {
                link(call, user, parts(call));
            } else {
                unlink(call, user, call.param("provider"), call.param("uuid"));
            }
        } else {
            return false;
        }
        return true;
    }

    private void signIn(Call call, Map<String, byte[]> parts) throws IOException {
        String provider = text(parts, "provider");
        JsonObject credentials = credentials(parts);
        if ("guidebook".equals(provider)) {
            User user = userWith(provider, string(credentials, "email"));
            if (user == null) {
                error(call, 404, Call.DOES_NOT_EXIST, "No account has this email", null);
            } else if (!user.password.equals(string(credentials, "password"))) {
                error(call, 401, NOT_AUTHORIZED, "Wrong password", null);
            } else {
                session(call, user);
            }
        } else {
            String uuid = identity(credentials);
            if (uuid == null) {
                error(call, 401, INVALID_CREDENTIALS, "No token", null);
            } else if (userWith(provider, uuid) == null) {
                // The provider's profile can't be had here, so sign-up starts from empty fields.
                error(call, 404, DOES_NOT_EXIST_DATA, "No account yet", new JsonObject());
            } else {
                session(call, userWith(provider, uuid));
            }
        }
    }

    private void signUp(Call call, Map<String, byte[]> parts) throws IOException {
        String provider = text(parts, "provider");
        JsonObject credentials = credentials(parts);
        boolean email = "guidebook".equals(provider);
        String uuid = email ? string(credentials, "email") : identity(credentials);
        if (isEmpty(text(parts, "firstName")) || isEmpty(text(parts, "lastName"))
                || email && (isEmpty(uuid) || isEmpty(string(credentials, "password")))) {
            error(call, 400, Call.INVALID_INPUT, "Names, email and password are required", null);
        } else if (uuid == null) {
            error(call, 401, INVALID_CREDENTIALS, "No token", null);
        } else if (userWith(provider, uuid) != null) {
            error(call, 409, ALREADY_EXISTS, "An account with this " + (email ? "email" : "login") + " exists", null);
        } else {
            User user = new User(String.valueOf(++nextId));
            user.password = email ? string(credentials, "password") : null;
            user.profile.add("avatar", JsonNull.INSTANCE);
            user.profile.add("cover", JsonNull.INSTANCE);
            update(call, user, parts);
            user.accounts.add(account(provider, uuid, email ? uuid
                    : text(parts, "firstName") + " " + text(parts, "lastName")));
            users.add(user);
            session(call, user);
        }
    }

    /** The reset mail can't be sent here; each request is counted, up to RESETS_PER_ACCOUNT. */
    private void reset(Call call, String email) throws IOException {
        User user = userWith("guidebook", email);
        if (user == null) {
            error(call, 404, Call.DOES_NOT_EXIST, "No account has this email", null);
        } else if (++user.resets > RESETS_PER_ACCOUNT) {
            error(call, 429, TOO_MANY_REQUESTS, "Too many resets", null);
        } else {
            call.json(envelope(null));
        }
    }

    private void profile(Call call, User user) throws IOException {
        String method = call.exchange.getRequestMethod();
        if (method.equals("DELETE")) {
            users.remove(user);
            sessions.values().removeAll(Arrays.asList(user));
            call.json(envelope(null));
        } else {
            if (method.equals("POST")) {
                update(call, user, parts(call));
            }
            call.json(envelope(profile(user)));
        }
    }

    private void link(Call call, User user, Map<String, byte[]> parts) throws IOException {
        String provider = text(parts, "provider");
        String uuid = identity(credentials(parts));
        if (uuid == null) {
            error(call, 401, INVALID_CREDENTIALS, "No token", null);
        } else if (userWith(provider, uuid) != null) {
            error(call, 409, ALREADY_EXISTS, "This login belongs to an account", null);
        } else {
            JsonObject account = account(provider, uuid, user.profile.get("firstName").getAsString() + " "
                    + user.profile.get("lastName").getAsString());
            user.accounts.add(account);
            call.json(envelope(account));
        }
    }

    private void unlink(Call call, User user, String provider, String uuid) throws IOException {
        for (Iterator<JsonObject> accounts = user.accounts.iterator(); accounts.hasNext(); ) {
            JsonObject account = accounts.next();
            if (account.get("provider").getAsString().equals(provider) && account.get("uuid").getAsString().equals(uuid)) {
                accounts.remove();
                call.json(envelope(null));
                return;
            }
        }
        error(call, 404, Call.DOES_NOT_EXIST, "No such linked account", null);
    }

    /**
     * The current email and password are the credentials; an empty new email or password is kept
     * (a password change sends the current email).
     */
    private void changeCredentials(Call call, User user, Map<String, byte[]> parts) throws IOException {
        JsonObject credentials = credentials(parts);
        JsonObject account = accountOf(user, "guidebook", string(credentials, "email"));
        String email = text(parts, "email");
        String password = text(parts, "password");
        if (account == null || !user.password.equals(string(credentials, "password"))) {
            error(call, 401, INVALID_CREDENTIALS, "Wrong email or password", null);
        } else if (!isEmpty(email) && userWith("guidebook", email) != null && userWith("guidebook", email) != user) {
            error(call, 409, ALREADY_EXISTS, "An account with this email exists", null);
        } else {
            if (!isEmpty(email)) {
                account.addProperty("uuid", email);
                account.addProperty("name", email);
            }
            if (!isEmpty(password)) {
                user.password = password;
            }
            call.json(envelope(account));
        }
    }

    private void file(Call call, String name) throws IOException {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            error(call, 404, Call.DOES_NOT_EXIST, "No such file", null);
        } else {
            call.send(200, "image/*", bytes);
        }
    }

    /** Sets the profile fields sent; an avatar or cover is kept as a file at its own URL. */
    private void update(Call call, User user, Map<String, byte[]> parts) {
        for (String field : new String[] {"firstName", "lastName", "gender"}) {
            if (parts.containsKey(field)) {
                user.profile.addProperty(field, text(parts, field));
            }
        }
        for (String image : new String[] {"avatar", "cover"}) {
            if (parts.containsKey(image)) {
                String name = "f" + files.size();
                files.put(name, parts.get(image));
                user.profile.addProperty(image, call.base() + "/ua/v1/files/" + name);
            }
        }
    }

    private void session(Call call, User user) throws IOException {
        String gbst = UUID.randomUUID().toString();
        sessions.put(gbst, user);
        JsonObject data = profile(user);
        data.addProperty("gbst", gbst);
        call.json(envelope(data));
    }

    private static JsonObject profile(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        for (Map.Entry<String, JsonElement> field : user.profile.entrySet()) {
            json.add(field.getKey(), field.getValue());
        }
        json.add("cards", user.cards);
        JsonArray accounts = new JsonArray();
        for (JsonObject account : user.accounts) {
            accounts.add(account);
        }
        json.add("accounts", accounts);
        JsonObject data = new JsonObject();
        data.add("user", json);
        return data;
    }

    private static JsonObject account(String provider, String uuid, String name) {
        JsonObject account = new JsonObject();
        account.addProperty("provider", provider);
        account.addProperty("uuid", uuid);
        account.addProperty("name", name);
        account.addProperty("url", "");
        return account;
    }

    private User userWith(String provider, String uuid) {
        for (User user : users) {
            if (accountOf(user, provider, uuid) != null) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject accountOf(User user, String provider, String uuid) {
        for (JsonObject account : user.accounts) {
            if (account.get("provider").getAsString().equals(provider) && account.get("uuid").getAsString().equals(uuid)) {
                return account;
            }
        }
        return null;
    }

    /** A provider's token: an access token, or Twitter's OAuth 1 token. */
    private static String identity(JsonObject credentials) {
        String token = string(credentials, "access_token");
        return isEmpty(token) ? string(credentials, "oauth_token") : token;
    }

    private static JsonObject envelope(JsonElement data) {
        JsonObject envelope = new JsonObject();
        if (data != null) {
            envelope.add("data", data);
        }
        envelope.addProperty("server_time", System.currentTimeMillis() / 1000);
        return envelope;
    }

    private static void error(Call call, int status, int code, String message, JsonObject data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.addProperty("reason", message);
        body.addProperty("server_time", System.currentTimeMillis() / 1000);
        if (data != null) {
            body.add("data", data);
        }
        call.send(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject credentials(Map<String, byte[]> parts) {
        String credentials = text(parts, "credentials");
        return isEmpty(credentials) ? new JsonObject() : new JsonParser().parse(credentials).getAsJsonObject();
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String text(Map<String, byte[]> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : null;
    }

    /** A multipart/form-data body as Retrofit writes it: each part's bytes by its name. */
    public static Map<String, byte[]> parts(Call call) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
        byte[] body = IOUtils.toByteArray(call.exchange.getRequestBody());
        Pattern name = Pattern.compile("; name=\"([^\"]*)\"");
        for (int start = indexOf(body, boundary, 0), next; start >= 0; start = next) {
            int headers = start + boundary.length + 2;
            int content = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headers) + 4;
            next = indexOf(body, boundary, headers);
            Matcher matcher = name.matcher(new String(body, headers, Math.max(content - headers, 0), StandardCharsets.UTF_8));
            if (next > content && matcher.find()) {
                parts.put(matcher.group(1), Arrays.copyOfRange(body, content, next - 2));
            }
        }
        return parts;
    }

    private static int indexOf(byte[] bytes, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= bytes.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && bytes[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
