/*
 * Opens a URI with ACTION_VIEW in another app, e.g. tel or geo. Validation builds the intent and
 * lists the activities that match it through Util.getResolveInfos. It requires at least one of
 * them to belong to a package other than this app's. The intent is kept in a field, so
 * getLaunchIntent reuses it and builds a fresh one only if validation has not run on this
 * instance.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sydato.android.util.Util;

import java.util.List;

/**
 *
 * Launches most all external uri types (mail, tel, geo)
 *
 */
public class DefaultExternalUriLauncher extends UriLauncher<Uri>
{
    private Intent intent;

    public DefaultExternalUriLauncher(String uriString)
    {
        super(uriString);
    }

    @Override
    public void validateInternal(String uriString, Context context)
    {
        // Cached here so getLaunchIntent does not have to rebuild it.
        intent = makeIntent(Uri.parse(uriString));

        List<ResolveInfo> resolveInfos = Util.getResolveInfos(intent, context);
        if(resolveInfos.size() <= 0) {
            throw new ValidationException("No activity found for data: '" + uriString + "'");
        }

        // An activity was found. It must be external to my app.
        if(!hasExternalPackage(resolveInfos, context)) {
            throw new ValidationException("No external activity found for data: '" + uriString + "'");
        }
    }

    @Override
    protected Uri parseLaunchObject(String uriString, Context context)
    {
        return Uri.parse(uriString);
    }

    @Override
    protected Intent getLaunchIntent(Uri launchObject, Context context)
    {
        return intent == null ? makeIntent(launchObject) : intent;
    }

    /**
     * Returns true at the first activity from a foreign package. An empty list returns false.
     */
    static private boolean hasExternalPackage(List<ResolveInfo> resolveInfos, Context context) {

        for (ResolveInfo resolveInfo : resolveInfos) {
            if (!context.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                return true;
            }
        }

        return false;
    }

    private static Intent makeIntent(Uri data) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(data);
        return intent;
    }
}
