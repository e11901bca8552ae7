/*
 * Binds the generic map search view to MapSearchResultsView: each setDatabase call builds a new
 * results view over the given database and attaches it to this view, replacing any earlier one.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.persistence.GuideDatabase;

public class MapSearchView extends BaseMapSearchView<MapSearchResultsView> {

    public MapSearchView(Context context) {
        super(context);
    }

    public MapSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // public api

    @Override
    public void setDatabase(final GuideDatabase db) {
        this.searchResultsView = new MapSearchResultsView(db, getContext());
        this.searchResultsView.attach(this);
    }

}
