/*
 * Divider view that is visible only when the details context's links string parses as a non-empty
 * JSON array. A null string or unparsable JSON leaves it GONE.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

public class LinkDivider extends View {
    public LinkDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        DetailsContext context = (DetailsContext) getContext();
        int visibility = View.GONE;
        try {
            JSONArray json = new JSONArray(context.getLinks());
            // This counts categories, not links, so an array holding only empty categories still
            // shows the divider.
            if (json.length() > 0) {
                visibility = View.VISIBLE;
            }
        } catch (JSONException | NullPointerException e) {
            // default to View.GONE
        }

        setVisibility(visibility);
    }
}
