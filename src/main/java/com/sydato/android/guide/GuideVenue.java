/*
 * Plain holder for one row of guidebook_venue. It holds an id and guideId, descriptive and address
 * text, a longitude and latitude as primitive floats, an Integer zoom and a lastUpdated string.
 * The full constructor sets all thirteen fields in declaration order, and the no-argument
 * constructor leaves references null and floats at 0.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_venue".
 */
public class GuideVenue {

    private Long id;
    private Integer guideId;
    private String name;
    private String description;
    private String image;
    private String street;
    private String city;
    private String state;
    private String zipcode;
    /**
     * Longitude and latitude are primitive floats, so a venue created with the no-argument
     * constructor reports 0 for both, and a missing coordinate cannot be told apart from an actual
     * 0.
     */
    private float longitude;
    private float latitude;
    /**
     * zoom is boxed, so it can be null, unlike the two coordinates.
     */
    private Integer zoom;
    /**
     * Stored as an unparsed String; nothing in this class interprets its contents.
     */
    private String lastUpdated;

    public GuideVenue() {
    }

    /**
     * The parameter order must match the field order: longitude comes before latitude, so swapping
     * the two arguments silently swaps the coordinates.
     */
    public GuideVenue(Long id, Integer guideId, String name, String description, String image, String street, String city, String state, String zipcode, float longitude, float latitude, Integer zoom, String lastUpdated) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
        this.description = description;
        this.image = image;
        this.street = street;
        this.city = city;
        this.state = state;
        this.zipcode = zipcode;
        this.longitude = longitude;
        this.latitude = latitude;
        this.zoom = zoom;
        this.lastUpdated = lastUpdated;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public Integer getZoom() {
        return zoom;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
