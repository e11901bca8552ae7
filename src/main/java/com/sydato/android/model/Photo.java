/*
 * Serializable photo record with getters only; the JSON key thumbnail is mapped onto thumbnailUrl,
 * so the fields are set by deserialization.
 */
package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Photo implements Serializable {

    public String getUrl() {
        return url;
    }

    public String getCaption() {
        return caption;
    }

    public long getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    private String caption;
    private long id;
    private String url;

    @SerializedName("thumbnail")
    private String thumbnailUrl;
}
