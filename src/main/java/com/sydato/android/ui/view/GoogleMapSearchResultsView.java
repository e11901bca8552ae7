/*
 * Fills the shared result list with one events section and one section per POI category, each
 * backed by a database cursor for the query.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.database.Cursor;

import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuidePoiCategory;
import com.sydato.android.model.EventSectionData;
import com.sydato.android.model.PoiSectionData;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Guide;

public class GoogleMapSearchResultsView extends BaseMapSearchResultsView {

    public GoogleMapSearchResultsView(GuideDatabase db, Context context) {
        super(db, context);
    }

    @Override
    protected void searchInternal(String query, Guide guide) {
        // Old sections are cleared first so each search starts empty.
        multipleChoiceView.clear();
        Cursor c = db.queryGoogleMapEventNames(query, guide);
        // A cursor with rows is handed to its section data; an empty one is closed here, since no
        // section will own it.
        if (c.getCount() > 0) {
            multipleChoiceView.addSection(context.getString(R.string.TITLE_EVENTS), new EventSectionData(c, guide));
        } else {
            c.close();
        }
        for (GuidePoiCategory category : categoryDao.loadAll()) {
            c = db.queryGoogleMapPoiCategory(query, category.getId());
            if (c.getCount() > 0) {
                multipleChoiceView.addSection(category.getName(), new PoiSectionData(c));
            } else {
                c.close();
            }
        }
    }
}
