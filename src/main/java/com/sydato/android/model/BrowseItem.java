/*
 * Base for the items of a browse listing, read from a streaming JSON reader. readBrowseItem first
 * collects the known fields of one object into a map. It then builds a GuideItem when the type is
 * guide and a CategoryItem otherwise. The map-based constructor here picks the image from icon for
 * guides and from image for every other type. A second constructor reads the same fields from a
 * JSONObject.
 */
package com.sydato.android.model;

import com.sydato.android.parsing.JsonReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BrowseItem implements Serializable {

    private static final long serialVersionUID = 0L;
    public static final String TYPE_GUIDE = "guide";
    public static final String TYPE_CATEGORY = "category";


    /**
     * A missing or unknown type, including null, falls through to CategoryItem.
     */
    public static BrowseItem readBrowseItem(JsonReader reader) throws IOException {
        Map<String, Object> fields = readFields(reader);
        String type = (String) fields.get("type");

        if (TYPE_GUIDE.equals(type)) {
            return new GuideItem(fields);
        }

        return new CategoryItem(fields);
    }

    /**
     * Names whose values are read as strings; membership in these lists decides how readFields
     * consumes each value.
     */
    public static final List<String> stringFields = Arrays.asList(
        "type", "name", "icon", "image", "startDate",
        "endDate", "gb_url", "productIdentifier", "slug", "filters", "description");
    /**
     * Names whose values are read with nextInt and stored as Integer.
     */
    public static final List<String> intFields = Arrays.asList(
        "id", "guideVersion", "minAppVersion-Android");

    private static Map<String, Object> readFields(JsonReader reader) throws IOException {
        Map<String, Object> fields = new HashMap<>();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            // Null values are skipped, so the key is absent from the map and a later get for it
            // returns null.
            if (reader.peek() == JsonReader.JsonToken.NULL) {
                reader.skipValue();
            }
            else if (stringFields.contains(name)) {
                fields.put(name, reader.nextString());
            }
            else if (intFields.contains(name)) {
                fields.put(name, reader.nextInt());
            }
            else if (name.equals("venue")) {
                // venue is parsed as a nested object by GuideItem.Venue.
                fields.put(name, GuideItem.Venue.readVenue(reader));
            }
            else {
                // Unknown names are skipped so the reader stays positioned at the next name.
                reader.skipValue();
            }
        }

        reader.endObject();
        return fields;
    }

    public final String type;
    public final String name;
    public final String imageUrl;
    public final Integer id;

    protected BrowseItem(String type, JSONObject item) throws JSONException {
        this.type = type;
        name = item.optString("name");
        // optInt gives 0 when id is absent, while the map constructor leaves id null in that case.
        id = item.optInt("id");

        if (type.equals(TYPE_GUIDE)) {
            imageUrl = item.optString("icon");
        } else {
            imageUrl = item.optString("image");
        }
    }

    protected BrowseItem(String type, Map<String, Object> item) {
        this.type = type;
        name = (String) item.get("name");
        // The casts rely on readFields having stored an Integer for id and Strings for the other
        // fields; an absent key gives null.
        id = (Integer) item.get("id");

        if (type.equals(TYPE_GUIDE)) {
            imageUrl = (String) item.get("icon");
        } else {
            imageUrl = (String) item.get("image");
        }
    }

}
