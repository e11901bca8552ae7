/*
 * Vertical list of link categories that inflates one LinkCategoryView per category, and hides
 * itself when given null or an empty list. In the layout editor it fills itself with two sample
 * categories, so the design can be previewed without a DetailsContext.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

public class LinksViewBase extends LinearLayout {

    private final LayoutInflater inflater ;

    public void setLinks(List<LinkCategory> links) {
        // Old rows are removed first, so each call replaces the content rather than adding to it.
        removeAllViews();

        if (links != null && !links.isEmpty()) {
            setVisibility(View.VISIBLE);
            for (LinkCategory category : links) {
                LinkCategoryView categoryView = LinkCategoryView.inflate(inflater, this);
                categoryView.setCategory(category);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public LinksViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sample data only in the editor. At run time LinksView supplies the real categories.
        if (isInEditMode()) {
            List<LinkCategory> categories = Arrays.asList(
                new LinkCategory(
                        "Panelists", Arrays.asList(
                                new Link("Captain Sparkles", "Presenter"),
                                new Link("Captain Sparkles", "Presenter"),
                                new Link("Captain Sparkles", "Presenter")
                        )
                ),
                    new LinkCategory(
                            "Speakers", Arrays.asList(
                                    new Link("Captain Sparkles", "Presenter"),
                                    new Link("Captain Sparkles", "Presenter"),
                                    new Link("Captain Sparkles", "Presenter")
                            )
                    )
            );

            setLinks(categories);
        }
    }
}
