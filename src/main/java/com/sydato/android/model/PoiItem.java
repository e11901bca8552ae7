/*
 * Immutable value for one listed point of interest: id, name, label, snippet, thumbnail and the
 * canAddTodo flag, all set once in the constructor and exposed through getters.
 */
package com.sydato.android.model;

public class PoiItem {
    final private long poiId;
    final private String poiName;
    final private String poiLabel;
    final private String snippet;
    final private String poiThumbnail;
    final private boolean canAddTodo;

    @Override
    public String toString() {
        // Renders name then id, so a name of "Main Hall" with id 12 prints "Main Hall : 12", and a
        // null name prints as "null".
        return poiName + " : " + poiId;
    }

    public long getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getPoiLabel() {
        return poiLabel;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getPoiThumbnail() {
        return poiThumbnail;
    }

    public boolean isCanAddTodo() {
        return canAddTodo;
    }

    public PoiItem(long poiId, String poiName, String poiLabel, String snippet, String poiThumbnail, boolean canAddTodo) {
        this.poiId = poiId;
        this.poiName = poiName;
        this.poiLabel = poiLabel;
        this.snippet = snippet;
        this.poiThumbnail = poiThumbnail;
        this.canAddTodo = canAddTodo;
    }
}
