/*
 * List-backed variant of the shared POI presenter, supplying a ListView found in the root view for
 * the base class's adapter and click setup.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sydato.android.app.fragment.PoisFragment;
import com.sydato.android.appcore.R;

public class PoisListFragmentView extends PoisFragmentView {

    private final ListView listView;

    public PoisListFragmentView(View view, PoisFragment fragment) {
        super(view, fragment);

        listView = (ListView) view.findViewById(R.id.listView);

        // Multiple choice mode lets several rows stay checked at once, and turning item focus off
        // stops a row's child views from taking focus, so row clicks reach the list's item
        // listeners.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setItemsCanFocus(false);
    }

    protected AbsListView getAbsListView() {
        return listView;
    }

    public void setListAdapter(ListAdapter adaptr) {
        synchronized (this) {
            listView.setAdapter(adaptr);
        }
    }
}
