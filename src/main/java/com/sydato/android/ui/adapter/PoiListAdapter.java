/*
 * Shows a query's points of interest as a list by giving PoiAdapter its list row layout; all
 * loading, to-do marks and selection come from the base class.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.PoiQuery;

public class PoiListAdapter extends PoiAdapter {

    public PoiListAdapter(Context context, String guideId, GuideDatabase database, PoiQuery query,
            GuideBundle bundle, ActionModeListener listener) {
        super(context, guideId, database, query, bundle, listener);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.item_poi_list;
    }
}
