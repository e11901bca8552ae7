/*
 * Decides whether a guide menu item should open in the YouTube or Google+ app, and launches it
 * there. Item URLs carry the real target in their dataSource query parameter, which getDatasource
 * extracts. The launch methods do nothing, or return false, when that parameter is missing.
 * YouTube launches are tied to the YouTube package, and a missing handler is logged rather than
 * thrown.
 */
package com.sydato.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.controller.LinkLauncher;
import com.sydato.android.guide.GuideMenuItem;

public class IntentUtils {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    /**
     * True only when the item's purpose is youtube and the YouTube app has a launcher entry.
     */
    public static boolean shouldLaunchWithYoutubeApp(Context context, GuideMenuItem guideMenuItem) {
        return isYoutube(guideMenuItem) && hasYoutubeApp(context);
    }

    public static boolean shouldLaunchWithGooglePlusApp(GuideMenuItem guideMenuItem) {
        String dataSource = getDatasource(guideMenuItem.getUrl());
        return dataSource != null && LinkLauncher.isGooglePlusUrl(dataSource);
    }

    public static boolean launchWithYoutubeApp(Context context, GuideMenuItem guideMenuItem) {
        String dataSource = getDatasource(guideMenuItem.getUrl());
        // Returns false without launching when the item URL has no dataSource parameter.
        return dataSource != null ? launchWithYoutubeApp(context, dataSource) : false;
    }

    public static void launchWithGooglePlusApp(Context context, GuideMenuItem guideMenuItem) {
        String dataSource = getDatasource(guideMenuItem.getUrl());
        if (dataSource != null) {
            LinkLauncher.launchGooglePlus(context, dataSource);
        }
    }

    public static boolean launchWithYoutubeApp(Context context, String url) {
        Intent intent;
        Uri uri;
        uri = Uri.parse(url);
        intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to this package keeps the system from offering a browser or
        // chooser; if that app cannot handle the intent, startActivity throws.
        intent.setPackage(YOUTUBE_PACKAGE);

        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // The failure is reported and turned into false so the caller can fall back to another
            // way of opening the link.
            Crashlytics.logException(e);
            return false;
        }
    }

    public static boolean isYoutube(GuideMenuItem guideMenuItem) {
        // The comparison ignores case, so Youtube or YOUTUBE also match; a null purpose gives
        // false.
        return "youtube".equalsIgnoreCase(guideMenuItem.getPurpose());
    }

    public static boolean hasYoutubeApp(Context context) {
        return isAppInstalled(context, YOUTUBE_PACKAGE);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Apps without a launchable activity yield a null intent here and count as not installed.
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return mIntent != null;
    }

    private static String getDatasource(String gbUri) {
        // Returns null when the query has no dataSource parameter; the value comes back decoded.
        return Uri.parse(gbUri).getQueryParameter("dataSource");
    }

}
