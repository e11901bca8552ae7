package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.UserLike;
import com.sydato.android.controller.sync.UserLikeAsyncEdge;
import com.sydato.android.util.UserLikeUtil;

import java.lang.reflect.Type;

/**
 * Maps UserLike to and from JSON with four keys. Reading copies each key that is present, resets
 * received to 0, marks the like as created by the account, and assigns a default id. Writing emits
 * only those four fields, when they are non-null.
 */
public class UserLikeSerializer implements JsonDeserializer<UserLike>, JsonSerializer<UserLike> {

    public final static String HIDDEN = "hidden";
    public final static String CONTENT_TYPE_NAME = "content_type_name";
    public final static String OBJECT_ID = "object_id";
    public final static String EDITED = "edited";

    @Override
    public UserLike deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();

        UserLike userLike = new UserLike();
        // received is always 0 after a read and has no JSON key.
        userLike.setReceived(0L);

        if (json.has(HIDDEN)) {
            userLike.setHidden(json.get(HIDDEN).getAsBoolean());
        }
        if (json.has(OBJECT_ID)) {
            // object_id is read as a long, so a numeric string such as "5" also parses.
            userLike.setObjectId(json.get(OBJECT_ID).getAsLong());
        }
        if (json.has(CONTENT_TYPE_NAME)) {
            userLike.setContentTypeName(json.get(CONTENT_TYPE_NAME).getAsString());
        }
        if (json.has(EDITED)) {
            userLike.setEdited(json.get(EDITED).getAsLong());
        }

        // Every like read from JSON is flagged as created by the account, whatever the input
        // holds.
        userLike.setCreatedByAccount(true);

        // The default id comes from the context held by the UserLikeAsyncEdge instance, so reading
        // depends on that shared instance and its context.
        userLike.setDefaultId(UserLikeUtil.getGbstOrDeviceId(UserLikeAsyncEdge.getInstance().getContext()));

        return userLike;
    }

    @Override
    public JsonElement serialize(UserLike userLike, Type typeOfSrc, JsonSerializationContext context) {
        // createdByAccount, the default id and received are not written, so they do not survive a
        // round trip through JSON.
        JsonObject json = new JsonObject();

        if (userLike.getHidden() != null) {
            json.addProperty(HIDDEN, userLike.getHidden());
        }
        if (userLike.getObjectId() != null) {
            json.addProperty(OBJECT_ID, userLike.getObjectId());
        }
        if (userLike.getContentTypeName() != null) {
            json.addProperty(CONTENT_TYPE_NAME, userLike.getContentTypeName());
        }
        if (userLike.getEdited() != null) {
            json.addProperty(EDITED, userLike.getEdited());
        }

        return json;
    }
}
