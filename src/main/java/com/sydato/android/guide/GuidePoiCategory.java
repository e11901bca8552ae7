/*
 * Mutable holder for one category row with a Long row id, an Integer guideId, a name and an
 * Integer rank, all nullable; GuidePoiCategoryDao reads and writes it through the constructor,
 * getters and setters.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_poicategory".
 */
public class GuidePoiCategory {

    /**
     * Null until the row is inserted; the DAO then stores the assigned row id here.
     */
    private Long id;
    private Integer guideId;
    private String name;
    private Integer rank;

    public GuidePoiCategory() {
    }

    public GuidePoiCategory(Long id, Integer guideId, String name, Integer rank) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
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

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }
}
