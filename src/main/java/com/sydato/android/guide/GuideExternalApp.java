/*
 * Holds one row's values: id, owning guide id, name, Android package and URL, with getters and
 * setters and no other logic. Every field is an object type, so any of them can be null, and the
 * matching DAO stores null as SQL NULL.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_externalapp".
 */
public class GuideExternalApp {

    private Long id;
    /**
     * This is an Integer, unlike the Long ids; the DAO writes it with bindLong and reads it back
     * with getInt.
     */
    private Integer guideId;
    private String name;
    private String androidPackage;
    private String url;

    public GuideExternalApp() {
    }

    public GuideExternalApp(Long id, Integer guideId, String name, String androidPackage, String url) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
        this.androidPackage = androidPackage;
        this.url = url;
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

    public String getAndroidPackage() {
        return androidPackage;
    }

    public void setAndroidPackage(String androidPackage) {
        this.androidPackage = androidPackage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
