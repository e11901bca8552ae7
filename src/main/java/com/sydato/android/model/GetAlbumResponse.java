/*
 * Holds an album's photos in order, together with a map from each photo's id to its position in
 * that list. The nested Gson deserializer builds both from a JSON array, handing each element to
 * PhotoDeserializer.
 */
package com.sydato.android.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.parsing.PhotoDeserializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetAlbumResponse {
    private ArrayList<GuidePhoto> photos;
    private Map<Long, Integer> indices;

    public GetAlbumResponse() {}

    public ArrayList<GuidePhoto> getPhotos() {
        return photos;
    }

    public Map<Long, Integer> getIndices() {
        return indices;
    }

    /**
     * Register this with Gson for GetAlbumResponse, because the class has no setters and its
     * fields are filled only here.
     */
    public static class Deserializer implements JsonDeserializer<GetAlbumResponse> {
        @Override
        public GetAlbumResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            ArrayList<GuidePhoto> photos = new ArrayList<>();
            Map<Long, Integer> indices = new HashMap<>();
            GuidePhoto photo;
            // The top-level JSON must be an array; Gson's getAsJsonArray throws on an object or
            // primitive.
            JsonArray jarray = json.getAsJsonArray();
            PhotoDeserializer photoDeserializer = new PhotoDeserializer();
            JsonElement e;

            for (int i = 0; i < jarray.size(); i++) {
                e = jarray.get(i);
                photo = photoDeserializer.deserialize(e);
                photos.add(photo);
                // Ids map to list positions, so photos with ids 7 and 9 give {7:0, 9:1}. When an
                // id repeats, the later position overwrites the earlier one.
                indices.put(photo.getId(), i);
            }

            GetAlbumResponse response = new GetAlbumResponse();
            response.photos = photos;
            response.indices = indices;
            return response;
        }
    }
}
