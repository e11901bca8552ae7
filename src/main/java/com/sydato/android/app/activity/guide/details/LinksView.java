/*
 * Links section filled from the links JSON of the DetailsContext each time it is attached. Image
 * names are resolved against the bundle of the downloaded guide. A missing or unparsable JSON
 * string gives null, and the base class then hides the section.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.util.GuideSet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LinksView extends LinksViewBase {


    private final DetailsContext context;

    public LinksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires inflation under a DetailsContext.
        this.context = (DetailsContext) context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The JSON is parsed again on every attach, and setLinks replaces any earlier rows.
        List<LinkCategory> categories = getCategories();
        setLinks(categories);
    }

    private List<LinkCategory> getCategories() {
        String linksString = context.getLinks();
        if (linksString != null) {
            try {
                JSONArray json = new JSONArray(linksString);
                // The guide must be in the downloaded set, since its bundle is read without a
                // check.
                GuideBundle bundle = GuideSet.get().getDownloadedWithId(context.guide.getId().intValue()).getBundle();
                return LinkCategory.parseList(json, bundle, context);

            } catch (JSONException e) {
            }
        }
        // Null leads setLinks to hide the view.
        return null;
    }

}
