/*
 * Plain holder for one row of guidebook_sponsor: a Long id, an Integer guideId, three Strings
 * name, image and url, and an Integer weight. Every field is a nullable reference type, and
 * GuideSponsorDao reads and writes it only through these accessors.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_sponsor".
 */
public class GuideSponsor {

    private Long id;
    private Integer guideId;
    private String name;
    private String image;
    private String url;
    /**
     * weight is boxed, so a row whose weight column is NULL keeps null here instead of 0.
     */
    private Integer weight;

    public GuideSponsor() {
    }

    public GuideSponsor(Long id, Integer guideId, String name, String image, String url, Integer weight) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
        this.image = image;
        this.url = url;
        this.weight = weight;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
