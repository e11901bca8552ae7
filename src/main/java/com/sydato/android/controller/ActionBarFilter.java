/*
 * Connects an action-bar search item to a Listener that receives the current filter text.
 * onCreateOptionsMenu adds a collapsible search item whose SearchView reports text changes here.
 * Each change that differs from the stored filter is saved and pushed to the listener, and
 * collapsing the item resets the filter to empty. The filter string outlives the view, so a
 * rebuilt menu writes it back into the new SearchView.
 */
package com.sydato.android.controller;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.sydato.android.appcore.R;

public class ActionBarFilter implements SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener {

    public interface Listener {
        public void filter(String filter);
    }

    private final int searchHintResource;

    private String filter = "";

    private Listener listener;

    /**
     * True only while restoreQuery writes the saved filter into the view, so the text-change
     * callback this triggers is ignored.
     */
    private boolean restoring = false;

    public ActionBarFilter(int searchHintResource) {
        this.searchHintResource = searchHintResource;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Clears the filter and notifies the listener first, so the later setQuery("") matches the
        // empty filter and causes no second notification.
        onQueryTextChange("");

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        if (searchView != null) {
            SearchView.SearchAutoComplete theTextArea = (SearchView.SearchAutoComplete) searchView
                    .findViewById(R.id.search_src_text);
            theTextArea.setTextAppearance(searchView.getContext(), R.style.search_view_text_view);
            searchView.setQuery("", false);

        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A callback with the same text as the stored filter, such as the echo of a setQuery call,
        // produces no listener call.
        if (!restoring && !TextUtils.equals(newText, filter)) {
            filter = newText;
            if (listener != null) {
                listener.filter(filter);
            }
        }
        return true;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // filter
        MenuItem searchItem = menu.add(0, R.id.no_action, 0, R.string.SEARCH_HINT).setIcon(R.drawable.ic_action_search);
        MenuItemCompat.setActionView(searchItem, R.layout.view_search);
        // The item stays in the bar and expands into the search view; collapsing it leads to
        // onMenuItemActionCollapse.
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setOnActionExpandListener(searchItem, this);

        SearchView view = (SearchView) MenuItemCompat.getActionView(searchItem);
        initSearchView(view);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        // The new listener gets the current filter at once, so the listener passed in must not be
        // null.
        listener.filter(filter);
    }

    public String getFilter() {
        return filter;
    }

    private void initSearchView(SearchView view) {
        SearchView.SearchAutoComplete theTextArea = (SearchView.SearchAutoComplete) view.findViewById(R.id.search_src_text);
        theTextArea.setTextAppearance(view.getContext(), R.style.search_view_text_view);
        // A resource id of 0 means no hint is set.
        if (searchHintResource != 0) {
            view.setQueryHint(view.getResources().getString(searchHintResource));
        }
        view.setOnQueryTextListener(this);
        // Only a non-empty saved filter is written back; with an empty one the fresh view stays
        // blank.
        if (!TextUtils.isEmpty(filter)) {
            restoreQuery(view);
        }
    }

    private void restoreQuery(SearchView view) {
        restoring = true;
        view.setQuery(filter, false);
        restoring = false;
    }

}
