/*
 * Map search view whose results view exists only once a database is given.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.persistence.GuideDatabase;

public class GoogleMapSearchView extends BaseMapSearchView<GoogleMapSearchResultsView> {

    public GoogleMapSearchView(Context context) {
        super(context);
    }

    public GoogleMapSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDatabase(GuideDatabase db) {
        // Each call builds a new results view on this database and attaches it, replacing any
        // earlier one.
        this.searchResultsView = new GoogleMapSearchResultsView(db, getContext());
        this.searchResultsView.attach(this);
    }
}
