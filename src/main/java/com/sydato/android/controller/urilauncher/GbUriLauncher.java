/*
 * Base for launchers of the app's own URIs. Validation accepts the schemes "gb", "guidebook" and
 * "http", or the one in R.string.app_scheme, and throws ValidationException for any other.
 * ExternalUriLauncher calls it before its own checks.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.net.Uri;

import com.sydato.android.appcore.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class GbUriLauncher<T> extends UriLauncher<T> {

    static private final List<String> validSchemes = new ArrayList<>(Arrays.asList("gb", "guidebook", "http"));

    @Override
    public void validateInternal(String uriString, Context context)
    {
        Uri uri = Uri.parse(uriString);
        assertValidScheme(uri.getScheme(), context);
    }

    protected GbUriLauncher(String uriString) {

        super(uriString);
    }

    static private void assertValidScheme(String scheme, Context context) {

        // A URI without a scheme fails both tests, because contains(null) is false here and
        // equals(null) is false.
        if(!validSchemes.contains(scheme) && !context.getString(R.string.app_scheme).equals(scheme)) {
            throw new ValidationException("Scheme '" + scheme + "' is not a valid app scheme.");
        }
    }
}
