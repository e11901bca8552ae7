/*
 * Turns card fields and social accounts into Android mail, dial or view intents and starts them
 * from the given context; Google+ URLs go to the Google+ app when its package is installed, else
 * to any app that views the URL. linkLaunch returns without starting anything for a key it does
 * not know, and socialNetworkLaunch does the same for an unknown provider when no url is given.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sydato.android.util.IntentUtils;

/**
 * Opens the links of business cards and Google+ pages.
 */
public class LinkLauncher {
    private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

    public static boolean isGooglePlusUrl(String url) {
        return "plus.google.com".equalsIgnoreCase(Uri.parse(url).getHost());
    }

    public static boolean isGooglePlusInstalled(Context context) {
        return IntentUtils.isAppInstalled(context, GOOGLE_PLUS_PACKAGE);
    }

    public static Intent getGooglePlusIntent(String url) {
        // With the package set, no other app can take this intent, which is why launchGooglePlus
        // checks isGooglePlusInstalled before choosing it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(GOOGLE_PLUS_PACKAGE);
    }

    /**
     * In the Google+ app when it is installed, else in the browser.
     */
    public static void launchGooglePlus(Context context, String url) {
        context.startActivity(isGooglePlusInstalled(context) ? getGooglePlusIntent(url)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * A card field: "email" writes a mail, "phone" dials, "website" opens the page.
     */
    public static void linkLaunch(Context context, String key, String value) {
        Intent intent;
        if ("email".equals(key)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", value, null));
        } else if ("phone".equals(key)) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", value, null));
        } else if ("website".equals(key)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value.contains("://") ? value : "http://" + value));
        } else {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * A card's social network account: its url, else its profile page from the account id.
     */
    public static void socialNetworkLaunch(Context context, String name, String uuid, String provider, String url) {
        if (TextUtils.isEmpty(url)) {
            if ("facebook".equals(provider)) {
                // With no url given, the profile address is built from the account id in uuid, one
                // pattern per provider.
                url = "https://www.facebook.com/" + uuid;
            } else if ("twitter".equals(provider)) {
                url = "https://twitter.com/intent/user?user_id=" + uuid;
            } else if ("google".equals(provider)) {
                url = "https://plus.google.com/" + uuid;
            } else {
                return;
            }
        }
        // Both given and built urls pass this check, so a Google+ profile opens in the app
        // whenever it is installed.
        if (isGooglePlusUrl(url)) {
            launchGooglePlus(context, url);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
