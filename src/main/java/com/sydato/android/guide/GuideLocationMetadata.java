/*
 * Holds one metadata row: an id, a location id, an object type with object id, a name and a URL,
 * with getters and setters and no other logic. It implements Serializable. All fields are nullable
 * object types, which the DAO stores as SQL NULL when unset.
 */
package com.sydato.android.guide;

import java.io.Serializable;

/**
 * Entity mapped to table "guidebook_location_metadata".
 */
public class GuideLocationMetadata implements Serializable {

    private Long id;
    private Long locationId;
    private String objectType;
    private Long objectId;
    private String name;
    private String url;

    public GuideLocationMetadata() {
    }

    public GuideLocationMetadata(Long id, Long locationId, String objectType, Long objectId, String name, String url) {
        this.id = id;
        this.locationId = locationId;
        this.objectType = objectType;
        this.objectId = objectId;
        this.name = name;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
