// Part of the stand-in for the company's web API: one request and the ways to answer it.
package com.sydato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {

    /** Error codes of the API's error body ({"code","message","reason"}). */
    public static final int INVALID_INPUT = 2;
    public static final int DOES_NOT_EXIST = 7;

    public final HttpExchange exchange;
    public final String path;
    private final Map<String, String> params = new HashMap<>();
    private Matcher matcher;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }

    /** True when the method is this and the whole path matches; the groups are then {@link #group}. */
    public boolean is(String method, String pathPattern) {
        Matcher m = Pattern.compile(pathPattern).matcher(path);
        if (!exchange.getRequestMethod().equals(method) || !m.matches()) {
            return false;
        }
        matcher = m;
        return true;
    }

    public String group(int index) {
        return matcher.group(index);
    }

    /** A query parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** The origin the client used, e.g. "http://localhost:18080". */
    public String base() {
        return (exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host");
    }

    public void send(int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void json(JsonElement body) throws IOException {
        send(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A sync's down answer: the changed objects, and the clock the app sends back as its next since. */
    public void syncAnswer(JsonArray objects, long timestamp) throws IOException {
        JsonObject meta = new JsonObject();
        meta.addProperty("timestamp", timestamp);
        JsonObject answer = new JsonObject();
        answer.add("objects", objects);
        answer.add("meta", meta);
        json(answer);
    }

    public void error(int status, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.addProperty("reason", message);
        send(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
