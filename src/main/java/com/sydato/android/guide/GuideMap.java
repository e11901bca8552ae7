/*
 * Holds one map row: id, guide id, name, map type, image and rank, with getters and setters.
 * equals and hashCode are overridden so that two GuideMap objects with the same non-null id count
 * as one map, for example as keys in a hash-based collection. A map whose id is still null is
 * equal to no object.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_map".
 */
public class GuideMap {

    private Long id;
    private Integer guideId;
    private String name;
    private String mapType;
    private String image;
    private Integer rank;

    public GuideMap() {
    }

    public GuideMap(Long id, Integer guideId, String name, String mapType, String image, Integer rank) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
        this.mapType = mapType;
        this.image = image;
        this.rank = rank;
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

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    // KEEP METHODS - put your custom methods here

    /** Maps loaded separately are the same map when their ids match. */
    @Override
    public boolean equals(Object o) {
        // Two maps loaded with id 7 are equal whatever their other fields hold. When id is null
        // the result is false for every argument, the same object included.
        return o instanceof GuideMap && id != null && id.equals(((GuideMap) o).id);
    }

    /**
     * Keeps hashing consistent with equals: maps with equal ids give equal hashes, and a null id
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        // For example, id 7 hashes to Long.valueOf(7).hashCode(), which is 7.
        return id == null ? 0 : id.hashCode();
    }
    // KEEP METHODS END
}
