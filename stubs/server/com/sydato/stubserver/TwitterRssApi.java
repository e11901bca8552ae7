// Stands in for Twitter's OAuth 1.0a sign-in and the REST API 1.1 calls twitter4j 4.0.4 makes for
// the Twitter module (src/main/resources/twitter4j.properties points twitter4j at /twitter/ here),
// with the users and tweets of server/tweets.json; and for the RSS feeds of the guides, the files
// of server/feeds/ at /feeds/<file>.
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterRssApi implements StubServer.Area {

    /** Twitter's default page sizes of a search and of a timeline. */
    private static final int SEARCH_COUNT = 15;
    private static final int TIMELINE_COUNT = 20;
    /** The callback registered for the app, used when a request token names none. */
    private static final String REGISTERED_CALLBACK = "http://com.sydato.android.twitter.redirect.url";

    private final File feeds;
    private final JsonObject users;
    private final List<JsonObject> newestFirst = new ArrayList<>();
    /** The user whom the authorisation page signs in (the page asks nothing). */
    private final String signInScreenName;
    /** Request token → {callback, verifier once authorised}; access token → screen name. */
    private final Map<String, String[]> requestTokens = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private int next;

    public TwitterRssApi(File dataDir) throws IOException {
        feeds = new File(dataDir, "server/feeds");
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(new File(dataDir, "server/tweets.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        users = data.getAsJsonObject("users");
        signInScreenName = data.get("signIn").getAsString();
        for (JsonElement tweet : data.getAsJsonArray("tweets")) {
            newestFirst.add(0, tweet.getAsJsonObject());
        }
    }

    @Override
    public synchronized boolean handle(Call call) throws IOException {
        if (call.is("GET", "/feeds/([^/]+)")) {
            File feed = new File(feeds, call.group(1));
            if (feed.isFile()) {
                call.send(200, "application/rss+xml; charset=utf-8", Files.readAllBytes(feed.toPath()));
            } else {
                call.error(404, Call.DOES_NOT_EXIST, "No such feed");
            }
        } else if (call.is("POST", "/twitter/oauth/request_token")) {
            String callback = ScheduleApi.form(ScheduleApi.body(call)).get("oauth_callback");
            String token = "request" + ++next;
            requestTokens.put(token, new String[] {callback == null ? REGISTERED_CALLBACK : callback, null});
            text(call, 200, "oauth_token=" + token + "&oauth_token_secret=secret" + next + "&oauth_callback_confirmed=true");
        } else if (call.is("GET", "/twitter/oauth/(authenticate|authorize)")) {
            authorize(call, call.param("oauth_token"));
        } else if (call.is("POST", "/twitter/oauth/access_token")) {
            String token = oauthToken(call);
            String[] request = requestTokens.get(token);
            String verifier = ScheduleApi.form(ScheduleApi.body(call)).get("oauth_verifier");
            if (request == null || request[1] == null || !request[1].equals(verifier)) {
                text(call, 401, "Invalid request token.");
                return true;
            }
            requestTokens.remove(token);
            String access = "access" + ++next;
            accessTokens.put(access, signInScreenName);
            text(call, 200, "oauth_token=" + access + "&oauth_token_secret=secret" + next + "&user_id="
                    + users.getAsJsonObject(signInScreenName).get("id").getAsLong() + "&screen_name=" + signInScreenName);
        } else if (call.is("GET", "/twitter/1\\.1/(account/verify_credentials|search/tweets|statuses/user_timeline)\\.json")) {
            String screenName = accessTokens.get(oauthToken(call));
            if (screenName == null) {
                twitterError(call, 401, 89, "Invalid or expired token.");
            } else if (call.group(1).startsWith("account")) {
                call.json(user(call, screenName));
            } else if (call.group(1).startsWith("search")) {
                search(call, call.param("q"));
            } else {
                timeline(call, call.param("screen_name").replaceFirst("^@", ""));
            }
        } else {
            return false;
        }
        return true;
    }

    /** Signs in the data's user at once and sends the browser back to the callback with a verifier. */
    private void authorize(Call call, String token) throws IOException {
        String[] request = requestTokens.get(token);
        if (request == null) {
            text(call, 401, "Invalid request token.");
            return;
        }
        request[1] = "verifier" + ++next;
        String callback = (request[0].contains("://") ? request[0] : "http://" + request[0])
                + "?oauth_token=" + token + "&oauth_verifier=" + request[1];
        call.exchange.getResponseHeaders().set("Location", callback);
        call.send(302, "text/html; charset=utf-8", ("<a href=\"" + callback + "\">Continue</a>").getBytes(StandardCharsets.UTF_8));
    }

    /** Newest first, those with every word of q, below max_id; next_results while more are left. */
    private void search(Call call, String q) throws IOException {
        // Any count is honoured here, while Twitter caps a search page at 100 tweets.
        int count = call.param("count") == null ? SEARCH_COUNT : Integer.parseInt(call.param("count"));
        long maxId = call.param("max_id") == null ? Long.MAX_VALUE : Long.parseLong(call.param("max_id"));
        JsonArray statuses = new JsonArray();
        long lastId = 0;
        boolean more = false;
        for (JsonObject tweet : newestFirst) {
            long id = tweet.get("id").getAsLong();
            if (id <= maxId && matches(tweet.get("text").getAsString(), q)) {
                if (statuses.size() == count) {
                    more = true;
                    break;
                }
                statuses.add(status(call, tweet));
                lastId = id;
            }
        }
        String query = URLEncoder.encode(q, "UTF-8");
        JsonObject meta = new JsonObject();
        // This is a fixed time, where Twitter reports how long the search took. since_id is
        // likewise always 0, because the stub ignores a since_id parameter.
        meta.addProperty("completed_in", 0.001);
        meta.addProperty("count", count);
        meta.addProperty("max_id", statuses.size() == 0 ? 0 : statuses.get(0).getAsJsonObject().get("id").getAsLong());
        meta.addProperty("since_id", 0);
        meta.addProperty("query", query);
        meta.addProperty("refresh_url", "?q=" + query + "&include_entities=1");
        if (more) {
            meta.addProperty("next_results", "?max_id=" + (lastId - 1) + "&q=" + query + "&count=" + count + "&include_entities=1");
        }
        JsonObject answer = new JsonObject();
        answer.add("statuses", statuses);
        answer.add("search_metadata", meta);
        call.json(answer);
    }

    /**
     * Each whitespace-separated word of q only has to occur somewhere in the text, ignoring case,
     * whereas Twitter's search also parses operators such as OR and quoted phrases.
     */
    private static boolean matches(String text, String q) {
        for (String word : q.toLowerCase().split("\\s+")) {
            if (!text.toLowerCase().contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The user's tweets, newest first, one page (from 1) of count. */
    private void timeline(Call call, String screenName) throws IOException {
        if (!users.has(screenName)) {
            twitterError(call, 404, 34, "Sorry, that page does not exist.");
            return;
        }
        // Twitter's max_id and since_id parameters are ignored here. Only count and page narrow
        // the timeline, and count has no cap of 200 as it does on Twitter.
        int count = call.param("count") == null ? TIMELINE_COUNT : Integer.parseInt(call.param("count"));
        int skip = (call.param("page") == null ? 0 : Integer.parseInt(call.param("page")) - 1) * count;
        JsonArray statuses = new JsonArray();
        for (JsonObject tweet : newestFirst) {
            if (tweet.get("user").getAsString().equals(screenName) && skip-- <= 0 && statuses.size() < count) {
                statuses.add(status(call, tweet));
            }
        }
        call.json(statuses);
    }

    private JsonObject status(Call call, JsonObject tweet) {
        JsonObject status = new JsonObject();
        status.addProperty("id", tweet.get("id").getAsLong());
        status.addProperty("id_str", tweet.get("id").getAsString());
        status.addProperty("created_at", tweet.get("created_at").getAsString());
        status.addProperty("text", tweet.get("text").getAsString());
        // This is always web, where Twitter names the client that posted the tweet.
        status.addProperty("source", "web");
        status.add("user", user(call, tweet.get("user").getAsString()));
        return status;
    }

    private JsonObject user(Call call, String screenName) {
        JsonObject stored = users.getAsJsonObject(screenName);
        // Only a handful of the fields Twitter returns for a user are filled in.
        JsonObject user = new JsonObject();
        user.addProperty("id", stored.get("id").getAsLong());
        user.addProperty("id_str", stored.get("id").getAsString());
        user.addProperty("name", stored.get("name").getAsString());
        user.addProperty("screen_name", screenName);
        user.addProperty("profile_image_url", call.base() + stored.get("image").getAsString());
        return user;
    }

    /** The oauth_token of the request's OAuth Authorization header, or null. */
    private static String oauthToken(Call call) {
        // Only the token is read and the OAuth signature is never checked, whereas Twitter rejects
        // a badly signed request with 401.
        String header = call.exchange.getRequestHeaders().getFirst("Authorization");
        Matcher token = Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(header == null ? "" : header);
        return token.find() ? token.group(1) : null;
    }

    private static void twitterError(Call call, int status, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        call.send(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void text(Call call, int status, String body) throws IOException {
        call.send(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
