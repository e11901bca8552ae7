/*
 * Handles "redeem" links. Validation requires the host "redeem" and a "code" query parameter; that
 * code becomes the launch object and is passed to DownloadGuideActivity.makeIntent. The intent is
 * then pinned to this app's package by InternalUriLauncher.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.app.activity.DownloadGuideActivity;

public class RedeemUriLauncher extends InternalUriLauncher<String> {

    public RedeemUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    public void validateInternal(String uriString, Context context) {
        // The parent checks run before the host and code checks.
        super.validateInternal(uriString, context);
        final Uri uri = Uri.parse(uriString);
        assertValidHost("redeem", uri.getHost());
        assertHasCode(uri);
    }

    @Override
    protected String parseLaunchObject(String uriString, Context context) {
        Uri uri = Uri.parse(uriString);
        return uri.getQueryParameter("code");
    }

    @Override
    protected Intent getBaseIntent(String code, Context context) {
        return DownloadGuideActivity.makeIntent(code, context);
    }

    public static void assertHasCode(Uri uri) {
        // Only a missing parameter is rejected; "code=" gives an empty string, which passes.
        if(uri.getQueryParameter("code") == null){
            throw new ValidationException("No code parameter provided.");
        }
    }
}
