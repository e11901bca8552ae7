/*
 * Mutable holder for one row linking two Long ids, poiId and poiCategoryId, under its own Long row
 * id; GuidePoiCategoryLookupDao stores it.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_poi_category".
 */
public class GuidePoiCategoryLookup {

    /**
     * Null until inserted; the DAO then fills in the row id.
     */
    private Long id;
    private Long poiId;
    private Long poiCategoryId;

    public GuidePoiCategoryLookup() {
    }

    public GuidePoiCategoryLookup(Long id, Long poiId, Long poiCategoryId) {
        this.id = id;
        this.poiId = poiId;
        this.poiCategoryId = poiCategoryId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPoiId() {
        return poiId;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    public Long getPoiCategoryId() {
        return poiCategoryId;
    }

    public void setPoiCategoryId(Long poiCategoryId) {
        this.poiCategoryId = poiCategoryId;
    }
}
