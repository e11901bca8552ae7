/*
 * Holds the fields shared by displayable guide objects such as events: type, name, snippet, label,
 * ids, track, location, rating flag, section and map reference. Most fields are package-private so
 * that subclasses in this package set them directly, and callers elsewhere read them through
 * getters.
 */
package com.sydato.android.model;

public class GBObject {
    /**
     * Public and mutable, unlike most fields here, so code in any package can mark an object as a
     * title entry.
     */
    public boolean title = false;
    public String locType;
    public String locationId;
    String type;
    String name;
    String snippet;
    String label;
    String idString;
    String catTrack;
    String location;
    boolean allowRating;
    /**
     * Private, unlike its neighbours, so subclasses also change it only through setSection.
     */
    private String section;
    String mapRef;

    public GBObject() {}

    public void setSnippet(String snippet){
        this.snippet = snippet;
    }

    public String getLabel() {return label;}
    public String getLocation() {return location;}
    public String getName() {
        return name;
    }
    public String getSnippet() {return snippet;}
    public String getIdString() {return idString;}
    public String getCatTrack(){
        return catTrack;
    }
    public String getType() {
        return type;
    }
    public boolean allowRating() {
        return allowRating;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String i) {
        section = i;
    }

    public String getMapRef() {
        return mapRef;
    }

    public void setMapRef(String mapRef) {
        this.mapRef = mapRef;
    }
}
