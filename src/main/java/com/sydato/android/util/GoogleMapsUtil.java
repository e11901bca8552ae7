/*
 * Opens the store page of Google Maps, falling back from the store app to the web.
 */
package com.sydato.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GoogleMapsUtil {
    private static final String MAPS_PACKAGE = "com.google.android.apps.maps";

    /**
     * Opens Google Maps' page in the store app, or in the browser without one.
     */
    public static void launchGoogleMapsInPlayStore(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MAPS_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + MAPS_PACKAGE)));
        }
    }
}
