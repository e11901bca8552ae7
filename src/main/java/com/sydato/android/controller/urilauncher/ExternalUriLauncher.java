package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.util.Util;

public class ExternalUriLauncher extends GbUriLauncher<Uri>
{
    Intent intent;

    public ExternalUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    public void validateInternal(String uriString, Context context)
    {
        super.validateInternal(uriString, context);

        Uri uri = Uri.parse(uriString);
        // Must come before the url is parsed further down, since otherwise Uri.parse could be
        // handed null.
        assertHasUrlParameter(uri);

        assertValidHost(uri); // this must be ext
        assertValidScheme(uri); // can't be http

        // ext uri must resolve to a secondary activity.
        this.intent = getIntent(Uri.parse(uri.getQueryParameter("url")));
        if(!Util.canStartActivity(intent, context)) {
            throw new NoActivityFoundException("No activity found for data: '" + uriString + "'");
        }
    }

    @Override
    protected Uri parseLaunchObject(String uriString, Context context)
    {
        // Guaranteed by the validation above
        return Uri.parse(Uri.parse(uriString).getQueryParameter("url"));
    }

    @Override
    protected Intent getLaunchIntent(Uri launchObject, Context context)
    {
        // Falls back to building from the launch object when validation has not cached an intent
        // on this instance.
        return intent == null ? getIntent(launchObject) : intent;
    }

    private static Intent getIntent(Uri uri)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        return intent;
    }

    private static void assertValidScheme(Uri uri) {

        if("http".equals(uri.getScheme())) {
            throw new ValidationException("Scheme 'http' is not valid for external uri.");
        }
    }

    private static void assertValidHost(Uri uri) {

        if (!"ext".equals(uri.getHost())) {
            throw new ValidationException("Host must be 'ext'.");
        }
    }

    private static void assertHasUrlParameter(Uri uri) {

        String urlParameter = uri.getQueryParameter("url");
        if (urlParameter == null) {
            throw new ValidationException("Parameter 'url' not found.");
        }
    }

    /**
     * A subtype, so callers can tell a missing handler apart from a malformed URI and still catch
     * both as ValidationException.
     */
    public static class NoActivityFoundException extends ValidationException {

        public NoActivityFoundException(String detailMessage) {
            super(detailMessage);
        }
    }
}
