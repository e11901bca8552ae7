/*
 * Wraps an inflated category row, a title text and a container, and fills the container with one
 * LinkView per link of a LinkCategory.
 */
package com.sydato.android.app.activity.guide.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.appcore.R;

public class LinkCategoryView {


    /**
     * The row is added to the parent at once, so rows appear in the order inflate is called.
     */
    public static LinkCategoryView inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_details_linkcategory, parent, false);
        parent.addView(view);
        return new LinkCategoryView(view);
    }

    private final TextView titleView;
    private final ViewGroup linkContainer;
    private final LayoutInflater inflater;

    public void setCategory(LinkCategory category) {

        // A null or empty title hides the title view.
        titleView.setVisibility(category.hasTitle() ? View.VISIBLE : View.GONE);
        titleView.setText(category.getTitle());
        // Clearing first lets setCategory be called again without leaving the old link rows
        // behind.
        linkContainer.removeAllViews();
        for (Link link : category.getLinks()) {
            LinkView.inflate(inflater, linkContainer).setLink(link);
        }
    }

    public LinkCategoryView(View view) {
        titleView = (TextView) view.findViewById(R.id.linkedViewTitle);
        linkContainer = (ViewGroup) view.findViewById(R.id.linkContainer);
        // Link rows are inflated with the row view's own context.
        inflater = LayoutInflater.from(view.getContext());
    }

}
