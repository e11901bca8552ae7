/*
 * Plain holder for one row of guidebook_scheduletrack: a Long id, an Integer guideId, a name, a
 * hexValue String and an Integer rank. All fields are nullable, and the DAO fills them through the
 * constructor or the setters.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_scheduletrack".
 */
public class GuideTrack {

    private Long id;
    private Integer guideId;
    private String name;
    /**
     * GuideTrackDao stores this field in the column named color, not hexValue.
     */
    private String hexValue;
    private Integer rank;

    public GuideTrack() {
    }

    public GuideTrack(Long id, Integer guideId, String name, String hexValue, Integer rank) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
        this.hexValue = hexValue;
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

    public String getHexValue() {
        return hexValue;
    }

    public void setHexValue(String hexValue) {
        this.hexValue = hexValue;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }
}
