// Part of the stand-in for the company's web API: the guides' photo albums, started from
// server/photos.json (photos by product identifier and album id, each image a file of the sample
// guide's folder), with uploads and reports kept in memory, and photo likes sync per user,
// whom the session token (gbst) in the Authorization header names (AccountsApi).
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

public class PhotosApi implements StubServer.Area {

    private static final int NOT_AUTHORIZED = 3;
    private static final String PHOTOS = "/service/v2/guides/([^/]+)/photos/";

    /** A photo: its listed fields, where it belongs, its image, the likes it came with, and whether it was reported. */
    private static class Photo {
        final JsonObject json;
        final String guide;
        final String album;
        final byte[] image;
        final int likes;
        boolean reported;

        Photo(JsonObject json, String guide, String album, byte[] image, int likes) {
            this.json = json;
            this.guide = guide;
            this.album = album;
            this.image = image;
            this.likes = likes;
        }
    }

    /** A like as the app sent it, and when the server took it (the "since" clock). */
    private static class Like {
        final JsonObject json;
        final long modified;

        Like(JsonObject json, long modified) {
            this.json = json;
            this.modified = modified;
        }
    }

    private final StubData data;
    private final AccountsApi accounts;
    private final Map<Long, Photo> photos = new LinkedHashMap<>();
    private final Map<AccountsApi.User, Map<String, Like>> likes = new HashMap<>();
    private long nextId;
    private long clock;

    public PhotosApi(File dataDir, StubData data, AccountsApi accounts) throws IOException {
        this.data = data;
        this.accounts = accounts;
        JsonObject guides = new JsonParser().parse(new String(Files.readAllBytes(new File(dataDir, "server/photos.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> guide : guides.entrySet()) {
            for (Map.Entry<String, JsonElement> album : guide.getValue().getAsJsonObject().entrySet()) {
                for (JsonElement element : album.getValue().getAsJsonArray()) {
                    JsonObject json = element.getAsJsonObject();
                    byte[] image = data.guides.get(guide.getKey()).files.get(json.remove("file").getAsString());
                    add(new Photo(json, guide.getKey(), album.getKey(), image, json.remove("like_count").getAsInt()));
                }
            }
        }
    }

    private void add(Photo photo) {
        photos.put(photo.json.get("id").getAsLong(), photo);
        nextId = Math.max(nextId, photo.json.get("id").getAsLong());
    }

    @Override
    public synchronized boolean handle(Call call) throws IOException {
        if (call.is("GET", PHOTOS)) {
            album(call, call.group(1), call.param("album"));
        } else if (call.is("GET", PHOTOS + "(\\d+)\\.jpg")) {
            Photo photo = photos.get(Long.parseLong(call.group(2)));
            if (photo == null || !photo.guide.equals(call.group(1))) {
                call.error(404, Call.DOES_NOT_EXIST, "No such photo");
            } else {
                call.send(200, "image/*", photo.image);
            }
        } else if (call.is("POST", PHOTOS + "report/(\\d+)/")) {
            report(call, call.group(1), Long.parseLong(call.group(2)));
        } else if (call.is("POST", PHOTOS + "upload/")) {
            upload(call, call.group(1), AccountsApi.parts(call));
        } else if (call.is("GET", "/ua/v2/user-likes/") || call.is("PATCH", "/ua/v2/user-likes/")) {
            AccountsApi.User user = accounts.user(call.exchange.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                call.error(401, NOT_AUTHORIZED, "Sign in first");
            } else if (call.exchange.getRequestMethod().equals("GET")) {
                likesDown(call, likes(user), call.param("since") == null ? 0 : Long.parseLong(call.param("since")));
            } else {
                likesUp(call, likes(user), new JsonParser().parse(ScheduleApi.body(call)).getAsJsonObject().getAsJsonArray("objects"));
            }
        } else {
            return false;
        }
        return true;
    }

    /** The album's photos that no one has reported, each with its likes: those it came with and each user's. */
    private void album(Call call, String guide, String album) throws IOException {
        if (!data.guides.containsKey(guide)) {
            call.error(404, Call.DOES_NOT_EXIST, "No such guide");
            return;
        }
        JsonArray listed = new JsonArray();
        for (Photo photo : photos.values()) {
            if (photo.guide.equals(guide) && photo.album.equals(album) && !photo.reported) {
                JsonObject json = new JsonParser().parse(photo.json.toString()).getAsJsonObject();
                String url = call.base() + "/service/v2/guides/" + guide + "/photos/" + json.get("id").getAsLong() + ".jpg";
                for (String size : new String[] {"url", "small", "medium", "large"}) {
                    json.addProperty(size, url);
                }
                json.addProperty("like_count", photo.likes + likesOf(json.get("id").getAsLong()));
                listed.add(json);
            }
        }
        call.json(listed);
    }

    private int likesOf(long photoId) {
        int count = 0;
        for (Map<String, Like> userLikes : likes.values()) {
            Like like = userLikes.get("photo:" + photoId);
            if (like != null && !(like.json.has("hidden") && like.json.get("hidden").getAsBoolean())) {
                count++;
            }
        }
        return count;
    }

    /** A reported photo is taken out of its album's list. */
    private void report(Call call, String guide, long photoId) throws IOException {
        Photo photo = photos.get(photoId);
        if (photo == null || !photo.guide.equals(guide)) {
            call.error(404, Call.DOES_NOT_EXIST, "No such photo");
            return;
        }
        photo.reported = true;
        call.json(new JsonObject());
    }

    /** Keeps the image (imgFile) with its caption in the album, under the signed-in user's name if any. */
    private void upload(Call call, String guide, Map<String, byte[]> parts) throws IOException {
        String album = parts.containsKey("album") ? new String(parts.get("album"), StandardCharsets.UTF_8) : "";
        if (!data.guides.containsKey(guide) || !album.matches("\\d+") || !parts.containsKey("imgFile")) {
            call.error(400, Call.INVALID_INPUT, "A photo needs a guide, an album and its imgFile");
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", ++nextId);
        json.addProperty("caption", parts.containsKey("caption") ? new String(parts.get("caption"), StandardCharsets.UTF_8) : "");
        json.addProperty("uploaded", System.currentTimeMillis());
        AccountsApi.User user = accounts.user(call.exchange.getRequestHeaders().getFirst("Authorization"));
        if (user != null && user.profile.has("firstName")) {
            json.addProperty("username", user.profile.get("firstName").getAsString() + " " + user.profile.get("lastName").getAsString());
            json.add("user_gender", user.profile.get("gender"));
            json.add("user_avatar", user.profile.get("avatar"));
        }
        add(new Photo(json, guide, album, parts.get("imgFile"), 0));
        call.json(json);
    }

    private Map<String, Like> likes(AccountsApi.User user) {
        if (!likes.containsKey(user)) {
            likes.put(user, new LinkedHashMap<String, Like>());
        }
        return likes.get(user);
    }

    /** The likes taken after since, and the clock to send back as the next since. */
    private void likesDown(Call call, Map<String, Like> userLikes, long since) throws IOException {
        JsonArray objects = new JsonArray();
        for (Like like : userLikes.values()) {
            if (like.modified > since) {
                objects.add(like.json);
            }
        }
        call.syncAnswer(objects, clock);
    }

    /** Each like replaces the stored one for its object unless that was edited later. */
    private void likesUp(Call call, Map<String, Like> userLikes, JsonArray objects) throws IOException {
        for (JsonElement element : objects) {
            JsonObject like = element.getAsJsonObject();
            if (!like.has("object_id") || !like.has("content_type_name")) {
                call.error(400, Call.INVALID_INPUT, "A like needs its object_id and content_type_name");
                return;
            }
            String key = like.get("content_type_name").getAsString() + ":" + like.get("object_id").getAsLong();
            Like stored = userLikes.get(key);
            if (stored == null || edited(stored.json) <= edited(like)) {
                userLikes.put(key, new Like(like, ++clock));
            }
        }
        call.json(new JsonObject());
    }

    private static long edited(JsonObject like) {
        return like.has("edited") ? like.get("edited").getAsLong() : 0;
    }
}
