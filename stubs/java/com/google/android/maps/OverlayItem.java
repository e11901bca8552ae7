// Stand-in for the Google Maps v1 add-on (a map renderer that is not served).
package com.google.android.maps;

public class OverlayItem {

    protected final String mTitle;
    protected final String mSnippet;

    /**
     * The point is dropped, unlike the real item.
     */
    public OverlayItem(GeoPoint point, String title, String snippet) {
        mTitle = title;
        mSnippet = snippet;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
