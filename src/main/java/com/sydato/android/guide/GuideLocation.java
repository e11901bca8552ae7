/*
 * Holds one location row: id, guide id, name, location type, map reference and a
 * latitude/longitude pair, with getters, setters and one type check. It implements Serializable,
 * and every field is a Long, Integer, String or float.
 */
package com.sydato.android.guide;

import java.io.Serializable;

/**
 * Entity mapped to table "guidebook_location".
 */
public class GuideLocation implements Serializable {

    private Long id;
    private Integer guideId;
    private String name;
    private String locationType;
    private String mapRef;
    /**
     * The coordinates are primitive floats, so they cannot be null and default to 0 when not set.
     * This matches the NOT NULL REAL columns that the DAO creates.
     */
    private float latitude;
    private float longitude;

    public GuideLocation() {
    }

    public GuideLocation(Long id, Integer guideId, String name, String locationType, String mapRef, float latitude, float longitude) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
        this.locationType = locationType;
        this.mapRef = mapRef;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getMapRef() {
        return mapRef;
    }

    public void setMapRef(String mapRef) {
        this.mapRef = mapRef;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    // KEEP METHODS - put your custom methods here

    public boolean isGmaps() {
        // The comparison ignores case, so "GMAPS" and "GMaps" also return true. A null
        // locationType returns false, because equalsIgnoreCase(null) returns false.
        return "gmaps".equalsIgnoreCase(locationType);
    }
    // KEEP METHODS END
}
