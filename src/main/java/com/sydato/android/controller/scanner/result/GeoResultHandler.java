/*
 * Passes the geo URI from the scanned code to ACTION_VIEW so that a map app can show it. When no
 * such app exists, launchIntent says so and restarts scanning.
 */
package com.sydato.android.controller.scanner.result;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.sydato.android.controller.scanner.CaptureActivity;

/**
 * A geo location: shows it in a map app.
 */
final class GeoResultHandler extends ResultHandler {

    GeoResultHandler(CaptureActivity activity, ParsedResult result) {
        super(activity, result);
    }

    @Override
    public void handle() {
        launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(((GeoParsedResult) result).getGeoURI())));
    }
}
