/*
 * Handles "scanner" links by opening ScannerActivity. No data is carried from the URI, so the
 * launch object is Void and always null; the only check beyond the parent's is the host.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.app.activity.ScannerActivity;

public class ScannerUriLauncher extends InternalUriLauncher<Void> {
    public ScannerUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    public void validateInternal(String uriString, Context context) {
        super.validateInternal(uriString, context);
        assertValidHost("scanner", Uri.parse(uriString).getHost());
    }

    @Override
    protected Void parseLaunchObject(String uriString, Context context) {
        return null;
    }

    @Override
    protected Intent getBaseIntent(Void launchObject, Context context) {
        // The intent carries no extras; InternalUriLauncher then restricts it to this app's
        // package.
        return new Intent(context, ScannerActivity.class);
    }
}
