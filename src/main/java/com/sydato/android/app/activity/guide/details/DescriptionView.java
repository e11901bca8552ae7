/*
 * Web view that renders the DetailsContext description as HTML inside a page with a transparent
 * body, showing a faded "no description" line when there is none.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.GBWebView;

public class DescriptionView extends GBWebView {

    private final DetailsContext context;

    public DescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (DetailsContext) context;
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Expects a non-null description; trimming first makes a whitespace-only description count
        // as empty, so it gets the placeholder.
        String html = context.getDescription().trim();
        if (TextUtils.isEmpty(html)) {
            html = "<p style='opacity:.4'>" + context.getString(R.string.NO_DESC_PROVIDED) + "</p>";
        }
        final String description = wrap(html);
        loadData(description, "text/html", "UTF-8", GBWebView.EVENTDETAIL);
    }

    private String wrap(String description) {
        return "<html><head></head><body style=\"background-color:transparent\" bgcolor=\"transparent\">" + description + "</body></html>";
    }

}
