/*
 * Builds a GuidePhoto from one album photo object. This class is not registered with Gson and is
 * called directly with a JsonElement. String fields become null when absent or JSON null, and the
 * two numeric fields are set only when present.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydato.android.appguidedatabase.GuidePhoto;

/**
 * Reads one album photo; "uploaded" is in milliseconds. The album and row position are set by
 * the album code.
 */
public class PhotoDeserializer {

    public final static String ID = "id";
    public final static String URL = "url";
    public final static String CAPTION = "caption";
    public final static String SMALL = "small";
    public final static String MEDIUM = "medium";
    public final static String LARGE = "large";
    public final static String LIKE_COUNT = "like_count";
    public final static String UPLOADED = "uploaded";
    public final static String USERNAME = "username";
    public final static String USER_AVATAR = "user_avatar";
    public final static String USER_GENDER = "user_gender";

    /**
     * The element must be a JSON object; anything else makes getAsJsonObject throw.
     */
    public GuidePhoto deserialize(JsonElement jsonElement) {
        JsonObject json = jsonElement.getAsJsonObject();

        GuidePhoto photo = new GuidePhoto();
        // The id keys the album's index map, so it is required.
        photo.setId(json.get(ID).getAsLong());
        // Each of the four image URLs may independently be null.
        photo.setUrl(CurrentUserDeserializer.getString(json, URL));
        photo.setCaption(CurrentUserDeserializer.getString(json, CAPTION));
        photo.setSmall(CurrentUserDeserializer.getString(json, SMALL));
        photo.setMedium(CurrentUserDeserializer.getString(json, MEDIUM));
        photo.setLarge(CurrentUserDeserializer.getString(json, LARGE));
        // Like count and upload time are read whenever their keys exist, so their values must be
        // numbers.
        if (json.has(LIKE_COUNT)) {
            photo.setLikeCount(json.get(LIKE_COUNT).getAsInt());
        }
        if (json.has(UPLOADED)) {
            photo.setUploaded(json.get(UPLOADED).getAsLong());
        }
        // The uploader's name, avatar and gender are copied onto the photo as plain strings.
        photo.setUsername(CurrentUserDeserializer.getString(json, USERNAME));
        photo.setUserAvatar(CurrentUserDeserializer.getString(json, USER_AVATAR));
        photo.setUserGender(CurrentUserDeserializer.getString(json, USER_GENDER));

        return photo;
    }
}
