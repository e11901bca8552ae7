package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.Util;

// Shows Google Maps in a WebActivity when native Google Maps is not available.
public class GmapsFactoryWeb extends ProductIdentifierIntentFactory
{
    public GmapsFactoryWeb() {
        super(WebActivity.class);
    }

    @Override
    public Intent createBaseIntent(GuideUri uri, Context context)
    {
        Intent intent = super.createBaseIntent(uri, context);
        // Read back from the extras set by the superclass, under its key.
        String productIdentifier = intent.getStringExtra(getProductIdentifierKey());

        String url = getUrl(productIdentifier, context);
        intent.putExtra("dataSource", url);
        return intent;
    }

    private static String getUrl(String productIdentifier, Context context)
    {
        // Null when no guide matches this identifier, which selects the fallback url below.
        Guide guide = GuideSet.get().get(productIdentifier);

        String url;
        if(guide != null) {

            // Get the gps coordinates of this guide.
            GuideVenue venue = guide.getDatabase(context).getSession().getGuideVenueDao().loadAll().get(0);
            float lat = venue.getLatitude();
            float lon = venue.getLongitude();

            // Build the url to show the venue in a WebView.
            url = Util.getGmapsUrl(guide.getName(), lat, lon);
        }
        else {
            // No guide, fall back to the Google Maps home page.
            url = "http://maps.google.com/";
        }

        return url;
    }
}
