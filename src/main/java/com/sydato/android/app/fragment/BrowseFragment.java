/*
 * Hosts a BrowseView over a BrowseGrid and shows the request only after show() has been called.
 * show() may come before or after the view exists, and the shown flag bridges the two cases:
 * show() displays at once when the view is live, and onCreateView displays the request when the
 * flag is already set. setRequest clears the flag, so a new request waits for another show().
 * Clicks from the grid open a category screen or launch a guide URI.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sydato.android.app.activity.CategoryActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.model.CategoryItem;
import com.sydato.android.model.GuideItem;
import com.sydato.android.network.BrowseRequest;
import com.sydato.android.ui.view.BrowseGrid;
import com.sydato.android.ui.view.BrowseView;

/**
 * One browse listing (a category page, the root categories or search results) in a BrowseGrid.
 * The request is loaded once show() is called; a category opens its own screen and a guide its
 * link, which leads to its download when it is not on the device.
 */
public class BrowseFragment extends Fragment implements BrowseGrid.Listener {

    private BrowseRequest request;
    private BrowseView browseView;
    /**
     * Kept across view destruction, so a recreated view shows the request again without another
     * show().
     */
    private boolean shown = false;

    public void setRequest(BrowseRequest request) {
        this.request = request;
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    public void show() {
        shown = true;
        if (browseView != null) {
            browseView.show(request);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse, container, false);
        BrowseGrid grid = new BrowseGrid(view);
        grid.setListener(this);
        browseView = new BrowseView(grid);
        browseView.open();
        if (shown) {
            browseView.show(request);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Closed and dropped with the view; until the next onCreateView, show() only sets the
        // flag.
        browseView.close();
        browseView = null;
        super.onDestroyView();
    }

    @Override
    public void onCategoryClicked(CategoryItem categoryItem) {
        CategoryActivity.start(getActivity(), categoryItem);
    }

    @Override
    public void onGuideClicked(GuideItem guide) {
        // A guide that needs a newer app gets a long toast instead of being opened.
        if (guide.needsAppUpdate(getActivity())) {
            Toast.makeText(getActivity(), Build.getStringUpdateNeeded(getActivity()), Toast.LENGTH_LONG).show();
        } else {
            UriLauncher.launch("gb://guide/" + guide.id, getActivity());
        }
    }

    @Override
    public void onRefreshClicked() {
        browseView.refresh();
    }
}
