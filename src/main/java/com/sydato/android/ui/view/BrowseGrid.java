/*
 * Drives a grid of browse items together with empty, loading and error views, switching between
 * them as results arrive. Taps on categories, on guides and on the error view's refresh control go
 * to a Listener. Content comes in through showResults as a BrowseList handed to a BrowseAdapter
 * bound to the grid. Guide save and delete events from the event bus, and each new result set,
 * make the visible rows refresh their indicators on the UI thread through a posted Runnable.
 * Scrolling the grid hides the soft keyboard.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sydato.android.appcore.R;
import com.sydato.android.messaging.event.GuideDeleted;
import com.sydato.android.messaging.event.GuideSaveComplete;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.messaging.event.GuideSaveStarted;
import com.sydato.android.model.BrowseItem;
import com.sydato.android.model.CategoryItem;
import com.sydato.android.model.GuideItem;
import com.sydato.android.ui.adapter.BrowseAdapter;

/**
 * View for the grid of browse items in the browse page.
 */
public class BrowseGrid {
    private final BrowseAdapter adapter;
    private final GridView grid;
    private final View noResults;
    private final View loading;
    private final View error;
    private Listener listener;

    /**
     * Requires a GridView with id grid under baseView and throws RuntimeException otherwise. The
     * empty, loading and error views are looked up as well, and the visibility helpers check each
     * for null before using it.
     */
    public BrowseGrid(View baseView) {
        this.grid = (GridView) baseView.findViewById(R.id.grid);

        if (this.grid == null) {
            throw new RuntimeException("Could not find GridView with id 'grid'");
        }

        this.noResults = baseView.findViewById(R.id.empty);
        this.loading = baseView.findViewById(R.id.loading);
        this.error = baseView.findViewById(R.id.error);

        this.adapter = new BrowseAdapter(grid);
        this.grid.setAdapter(adapter);
        this.grid.setOnItemClickListener(clickListener);
        this.grid.setOnScrollListener(onScrollListener);
        error.findViewById(R.id.refresh).setOnClickListener(refreshListener);
    }

    /**
     * EventBus calls these on the main thread once this object is registered. Each of the four
     * handlers only re-syncs the indicators of the visible rows.
     */
    public void onEventMainThread(GuideSaveComplete event) {
        this.setChecks();
    }

    public void onEventMainThread(GuideSaveStarted event) {
        this.setChecks();
    }

    public void onEventMainThread(GuideSaveFailed event) {
        this.setChecks();
    }

    public void onEventMainThread(GuideDeleted event) {
        this.setChecks();
    }

    /**
     * Swaps in the new items and shows only the grid, then schedules an indicator refresh for the
     * rows now on screen.
     */
    public void showResults(BrowseList storeItems) {
        grid.setVisibility(View.VISIBLE);
        adapter.setItems(storeItems);
        setNoResultsVisibility(View.GONE);
        setLoadingVisibility(View.GONE);
        setErrorVisibility(View.GONE);
        setChecks();
    }

    public void showNoResults() {
        grid.setVisibility(View.GONE);
        setNoResultsVisibility(View.VISIBLE);
        setLoadingVisibility(View.GONE);
        setErrorVisibility(View.GONE);
    }

    public void showFailed() {
        grid.setVisibility(View.GONE);
        setNoResultsVisibility(View.GONE);
        setLoadingVisibility(View.GONE);
        setErrorVisibility(View.VISIBLE);
    }

    public void showLoading() {
        grid.setVisibility(View.GONE);
        setNoResultsVisibility(View.GONE);
        setLoadingVisibility(View.VISIBLE);
        setErrorVisibility(View.GONE);
    }

    /**
     * Hides the grid and all three status views; BrowseView calls this when it opens and when it
     * closes.
     */
    public void showClosed() {
        grid.setVisibility(View.GONE);
        setNoResultsVisibility(View.GONE);
        setLoadingVisibility(View.GONE);
        setErrorVisibility(View.GONE);
    }

    public void setColumnWidth(int width) {
        grid.setColumnWidth(width);
    }

    public void setCategoryItemLayoutResource(int resource) {
        this.adapter.setCategoryItemLayoutResource(resource);
    }

    public Context getContext() {
        return grid.getContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Posting hands the work to the grid's UI-thread queue, so it runs after work already queued
     * there rather than immediately.
     */
    private void setChecks() {
        this.grid.post(new SetChecks());
    }

    private final View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefreshClick();
        }
    };

    private final AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dispatches on the item's type string, and items that are neither category nor guide
            // are ignored. Each type must be backed by the matching subclass, or the cast throws.
            BrowseItem item = (BrowseItem) adapter.getItem(position);
            if (item.type.equals("category")) {
                CategoryItem categoryItem = (CategoryItem) item;
                onCategoryClick(categoryItem);
            } else if (item.type.equals("guide")) {
                GuideItem guideItem = (GuideItem) item;
                onGuideClick(guideItem);
            }
        }
    };

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any change of scroll state, including a return to idle, hides the soft keyboard from
            // the grid's window.
            InputMethodManager imm = (InputMethodManager) grid.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(grid.getWindowToken(), 0);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private void onCategoryClick(CategoryItem categoryItem) {
        if (listener != null) {
            listener.onCategoryClicked(categoryItem);
        }
    }

    private void onGuideClick(GuideItem guide) {
        if (listener != null) {
            listener.onGuideClicked(guide);
        }
    }

    private void onRefreshClick() {
        if (listener != null) {
            listener.onRefreshClicked();
        }
    }

    private void setErrorVisibility(int visibility) {
        if (error != null) {
            error.setVisibility(visibility);
        }
    }

    private void setNoResultsVisibility(int visibility) {
        if (noResults != null) {
            noResults.setVisibility(visibility);
        }
    }

    private void setLoadingVisibility(int visibility) {
        if (loading != null) {
            loading.setVisibility(visibility);
        }
    }

    /**
     * Visits only the grid's current child views, which are the rows on screen rather than every
     * adapter item. Each child's tag must be a BrowseAdapter.Item for the cast to succeed.
     */
    private abstract class VisibleItemIterator implements Runnable {
        @Override
        public final void run() {
            GridView grid = BrowseGrid.this.grid;
            for (int i = 0; i < grid.getChildCount(); i++) {
                View itemView = grid.getChildAt(i);
                BrowseAdapter.Item item = (BrowseAdapter.Item) itemView.getTag();
                this.handleItem(item);
            }
        }

        protected abstract void handleItem(BrowseAdapter.Item item);
    }

    private class SetChecks extends VisibleItemIterator {
        @Override
        protected void handleItem(BrowseAdapter.Item item) {
            item.refreshIndicator();
        }
    }

    /**
     * Hands url and bitmap to each visible row, and setIconIfMatch decides whether that row uses
     * them.
     */
    private class IconSetter extends VisibleItemIterator {
        private final String url;
        private final Bitmap bitmap;

        private IconSetter(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }

        @Override
        protected void handleItem(BrowseAdapter.Item item) {
            item.setIconIfMatch(this.url, this.bitmap);
        }
    }

    /**
     * When no listener is set, taps on items and on refresh do nothing.
     */
    public interface Listener {
        public void onCategoryClicked(CategoryItem categoryItem);

        public void onGuideClicked(GuideItem guide);

        public void onRefreshClicked();
    }
}
