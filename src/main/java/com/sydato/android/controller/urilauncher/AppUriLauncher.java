/*
 * Checks that a URI points at the app itself rather than at a guide or a web page, and picks the
 * build-specific subclass that supplies the intent. get chooses the standalone or enterprise
 * launcher from Build.isStandalone. Validation first runs the parent checks, then rejects the http
 * scheme, any host other than empty or "guide", and any path other than "/". The launch object is
 * always null, so subclasses build their intent from the context alone.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sydato.android.controller.Build;

abstract public class AppUriLauncher extends InternalUriLauncher<Void> {

    @Override
    public void validateInternal(String uriString, Context context)
    {
        super.validateInternal(uriString, context);

        // Sanity check to ensure we weren't handed the wrong URI.
        Uri uri = Uri.parse(uriString);
        assertValidScheme(uri);
        assertValidHost(uri);
        assertNoPath(uri);
    }

    protected AppUriLauncher(String uriString) {

        super(uriString);
    }

    @Override
    protected Void parseLaunchObject(String uriString, Context context) {
        // Nothing beyond the URI's validity is needed, so the Void launch object is null.
        return null;
    }

    /**
     * Get the correct AppUriLauncher based on the type of build.
     */
    static public AppUriLauncher get(String uriString, Context context) {

        return Build.isStandalone(context)
            ? new StandaloneAppUriLauncher(uriString)
            : new EnterpriseAppUriLauncher(uriString);
    }

    // Validation
    static private void assertValidScheme(Uri uri) {

        // AppUriLauncher should never launch an http uri.
        String scheme = uri.getScheme();
        if("http".equals(scheme)) {
            throw new UriLauncher.ValidationException("AppUriLauncher cannot launch http uris.");
        }
    }

    static private void assertValidHost(Uri uri) {

        String host = uri.getHost();
        // TextUtils.isEmpty treats null and "" alike, so a URI without an authority also passes.
        if (!TextUtils.isEmpty(host) && !host.equals("guide")) {
            throw new UriLauncher.ValidationException("Host must be empty or 'guide'.");
        }
    }

    static private void assertNoPath(Uri uri) {

        String path = uri.getPath();
        if (!TextUtils.isEmpty(path) && !path.equals("/")) {
            throw new UriLauncher.ValidationException("Path must be empty.");
        }
    }
}
