package com.sydato.android.ui.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.app.fragment.PoisFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.ui.adapter.PoiAdapter;

/**
 * Delegate class for the logic of presenting POI fragments, which can be shown as a list or a grid.
 */
public abstract class PoisFragmentView {

    /**
     * Views are looked up once at construction, so the layout must contain R.id.empty and
     * R.id.loading before this is created.
     */
    private final TextView noResultsView;
    private final ProgressBar progressBar;
    private final PoisFragment poisFragment;

    public PoisFragmentView(View view, PoisFragment fragment) {
        noResultsView = (TextView) view.findViewById(R.id.empty);
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
        this.poisFragment = fragment;
    }

    public void showNoResults(boolean poisNotFound) {
        if (poisNotFound) {
            noResultsView.setVisibility(View.VISIBLE);
        } else {
            noResultsView.setVisibility(View.GONE);
        }
    }

    public void showProgressBar(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Contains the logic of what needs to happen to set up the views after the adapter has been initialized.
     *
     * @param target Adapter to set up views from.
     */
    public void setUpViewsAfterLoading(PoiAdapter target) {
        // Not loading anymore.
        showProgressBar(false);

        // Show no results if needed.
        showNoResults(target.getCount() == 0);

        // Actually set up the adapter.
        if (getAbsListView().getAdapter() == null) {
            // Only the first adapter is attached; later calls keep the existing adapter, so a new
            // PoiAdapter passed here is used for the empty check above but never shown.
            setListAdapter(target);
        }

        // Listeners are installed once and an already set listener is left in place, so repeated
        // calls after each load do not replace it.
        if (getAbsListView().getOnItemClickListener() == null) {
            getAbsListView().setOnItemClickListener(new ItemClickListener());
        }

        if (getAbsListView().getOnItemLongClickListener() == null) {
            getAbsListView().setOnItemLongClickListener(new ItemLongClickListener());
        }
    }

    /**
     * Get the AbsListView. This is a parent class to ListView and GridView (the two are interchangeable for our purposes).
     *
     * @return The view witout separating the type.
     */
    protected abstract AbsListView getAbsListView();

    public abstract void setListAdapter(ListAdapter adaptr);


    /**
     * Every tap is forwarded by position to the fragment, which decides between normal navigation
     * and toggling selection in action mode.
     */
    protected class ItemClickListener implements AdapterView.OnItemClickListener {

        public ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            poisFragment.actionModeAwareClickLogic(position);
        }
    }

    protected class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        public ItemLongClickListener() {
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> av, View v, int positionLongClicked, long l) {
            return poisFragment.getActionMode() == null && poisFragment.getAdapter().getItem(positionLongClicked).isCanAddTodo() ? poisFragment.checkItemThenStartActionMode(positionLongClicked) : false;
        }
    }
}
