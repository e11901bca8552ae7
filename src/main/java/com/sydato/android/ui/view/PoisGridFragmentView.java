/*
 * Grid-backed variant of the shared POI presenter: it looks up the grid in the given root view and
 * hands it to the base class, which then drives the progress bar, the empty state, adapter setup
 * and click wiring through it.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sydato.android.app.fragment.PoisFragment;
import com.sydato.android.appcore.R;

public class PoisGridFragmentView extends PoisFragmentView {

    private final GridView gridView;

    public PoisGridFragmentView(View view, PoisFragment fragment) {
        super(view, fragment);

        gridView = (GridView) view.findViewById(R.id.gridView);
    }

    protected AbsListView getAbsListView() {
        return gridView;
    }

    public void setListAdapter(ListAdapter adaptr) {
        synchronized (this) {
            gridView.setAdapter(adaptr);
        }
    }
}
