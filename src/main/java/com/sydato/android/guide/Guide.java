/*
 * Plain data holder for one row of the guidebook_guide table, read and written by GuideDao. Every
 * field is a wrapper type or a string, so any of them can be null when its column is NULL:
 * GuideDao binds only non-null values and reads NULL back as null. Dates and the time zone are
 * kept as raw text and are not parsed here.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_guide".
 */
public class Guide {

    /**
     * Primary key. It stays null until the row is inserted, when GuideDao.updateKeyAfterInsert
     * stores the new row id here.
     */
    private Long id;
    /**
     * Stored in the theme_id column, the only field whose column name differs from the field name.
     */
    private Integer themeId;
    private String productIdentifier;
    private String name;
    private String description;
    private String image;
    private String icon;
    private String url;
    /**
     * The Integer wrappers here and in the two version fields keep a NULL column distinct from
     * zero.
     */
    private Integer rank;
    private Integer guideVersion;
    private Integer bundleVersion;
    /**
     * The three date fields are plain strings, and no format is checked when they are set or read.
     */
    private String updateDate;
    private String startDate;
    private String endDate;
    private String timezone;
    private String shortName;

    /**
     * No-argument constructor for building an entity that is then filled through the setters.
     */
    public Guide() {
    }

    /**
     * The parameter order matches the column order in GuideDao, whose readEntity passes cursor
     * offsets 0 to 15 straight into this constructor. Reordering the parameters without changing
     * that call would put values into the wrong fields.
     */
    public Guide(Long id, Integer themeId, String productIdentifier, String name, String description, String image, String icon, String url, Integer rank, Integer guideVersion, Integer bundleVersion, String updateDate, String startDate, String endDate, String timezone, String shortName) {
        this.id = id;
        this.themeId = themeId;
        this.productIdentifier = productIdentifier;
        this.name = name;
        this.description = description;
        this.image = image;
        this.icon = icon;
        this.url = url;
        this.rank = rank;
        this.guideVersion = guideVersion;
        this.bundleVersion = bundleVersion;
        this.updateDate = updateDate;
        this.startDate = startDate;
        this.endDate = endDate;
        this.timezone = timezone;
        this.shortName = shortName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getThemeId() {
        return themeId;
    }

    public void setThemeId(Integer themeId) {
        this.themeId = themeId;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getGuideVersion() {
        return guideVersion;
    }

    public void setGuideVersion(Integer guideVersion) {
        this.guideVersion = guideVersion;
    }

    public Integer getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(Integer bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
