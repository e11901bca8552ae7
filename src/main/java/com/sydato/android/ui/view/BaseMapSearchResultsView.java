package com.sydato.android.ui.view;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import com.sydato.android.guide.GuidePoiCategoryDao;
import com.sydato.android.model.MapSearchDataItem;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Guide;

/**
 * Base for the map search back end. It holds the database, the context, the POI category DAO and a
 * MultipleChoiceView for showing results. search() delegates to the subclass's searchInternal and
 * logs SQLite errors instead of throwing them.
 */
public abstract class BaseMapSearchResultsView {

    public void search(String query, Guide guide) {
        try {
            // An SQLiteException is logged and the search ends with no results shown; other
            // exceptions still propagate.
            searchInternal(query, guide);
        } catch (SQLiteException e) {
            Log.e("Guidebook", e.getMessage());
        }
    }

    protected abstract void searchInternal(String query, Guide guide);

    public void attach(AutoCompleteTextView view) {
        // Connects the result list to the search field that drives it.
        multipleChoiceView.attach(view);
    }


    public BaseMapSearchResultsView(GuideDatabase db, Context context) {
        this.db = db;

        multipleChoiceView = new MultipleChoiceView<MapSearchDataItem>(context);
        // The DAO is fetched once from the database session here, so db must be open at
        // construction.
        categoryDao = db.getSession().getGuidePoiCategoryDao();

        this.context = context;
    }

    protected final GuideDatabase db;
    protected final MultipleChoiceView<MapSearchDataItem> multipleChoiceView;

    protected final GuidePoiCategoryDao categoryDao;

    protected final Context context;

}
