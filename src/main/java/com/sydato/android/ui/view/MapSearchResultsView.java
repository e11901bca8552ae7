/*
 * Runs a map search as a series of database queries and turns each non-empty cursor into one
 * section of the multiple-choice list: events first, then one section per POI category in the
 * order loadAll returns them, then locations. The list is cleared first, so each search replaces
 * the previous results.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.database.Cursor;

import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuidePoiCategory;
import com.sydato.android.model.EventSectionData;
import com.sydato.android.model.LocationSectionData;
import com.sydato.android.model.PoiSectionData;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Guide;

import java.util.List;

public class MapSearchResultsView extends BaseMapSearchResultsView {

    // public api

    public MapSearchResultsView(GuideDatabase db, Context context) {
        super(db, context);
    }

    @Override
    protected void searchInternal(String query, Guide guide) {

        multipleChoiceView.clear();

        Cursor cursor;

        cursor = db.queryMapEventNames(query, guide);
        // A cursor with rows is handed to the section data, which then holds it; an empty cursor
        // is closed here because nothing else would close it.
        if(cursor.getCount() > 0) {
            multipleChoiceView.addSection(context.getString(R.string.TITLE_EVENTS), new EventSectionData(cursor, guide));
        } else {
            cursor.close();
        }

        List<GuidePoiCategory> categories = categoryDao.loadAll();

        for(GuidePoiCategory category : categories) {
            // One query runs per category, so the number of queries grows with the number of
            // categories.
            cursor = db.queryMapPoiCategory(query, category.getId());

            if(cursor.getCount() > 0) {
                multipleChoiceView.addSection(category.getName(), new PoiSectionData(cursor));
            } else {
                cursor.close();
            }
        }

        cursor = db.queryMapLocations(query);

        if(cursor.getCount() > 0) {
            multipleChoiceView.addSection(context.getString(R.string.LOCATIONS), new LocationSectionData(cursor));
        } else {
            cursor.close();
        }
    }
}
