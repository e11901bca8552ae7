package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.sydato.android.appcore.R;

import java.util.ArrayList;

/**
 * A tab group with one tab per filter; a tab's id is its filter's index, so it equals the pager
 * position of that filter's page.
 */
public class FilterTabs extends TabGroup {

    public FilterTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilters(ArrayList<String> filters) {
        // Old tabs are dropped first, so calling this again replaces every tab.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < filters.size(); i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.item_filter_tab, this, false);
            tab.setId(i);
            tab.setTag(TAG);
            tab.setText(filters.get(i));
            // A rebuild keeps the same index selected, even if the filter at that index has
            // changed.
            tab.setSelected(i == getSelectedId());
            addView(tab);
        }
    }
}
