/*
 * Handles Up navigation by finding an activity's declared parent in its manifest entry and
 * starting it. getParentActivityIntent builds an explicit intent for the parent. navigateUpTo
 * starts that intent, clearing the activities above the parent, and finishes the current activity.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class NavUtils {
    private static final String PARENT_ACTIVITY = "android.support.PARENT_ACTIVITY";

    public static void navigateUpTo(Activity activity, Intent upIntent) {
        // With CLEAR_TOP, an existing parent instance in the task comes to the front and the
        // activities stacked over it are removed, instead of a new copy being added.
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Start the parent and finish the current Activity
        activity.startActivity(upIntent);
        activity.finish();
    }

    public static Intent getParentActivityIntent(Activity activity) {
        try {
            PackageManager pm = activity.getPackageManager();
            // GET_META_DATA is needed so that info.metaData is filled in for the fallback lookup.
            ActivityInfo info = pm.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            String parentName = getParentActivityName(info, activity);
            ComponentName target = new ComponentName(activity, parentName);
            return new Intent().setComponent(target);
        } catch (PackageManager.NameNotFoundException e) {
            // The current activity's own component is expected to be found, so a lookup failure is
            // treated as an unrecoverable error.
            throw new RuntimeException(e);
        }
    }

    private static String getParentActivityName(ActivityInfo info, Context context) {
        // From API 16 the platform resolves the manifest parentActivityName itself; older versions
        // fall back to the support meta-data key, as does any version where it is not set.
        if (ApiLevel.aboveEq(16) && info.parentActivityName != null) {
            return info.parentActivityName;
        } else if (info.metaData == null) {
            return null;
        }

        String parentActivity = info.metaData.getString(PARENT_ACTIVITY);
        if (parentActivity == null) {
            return null;
        } else if (parentActivity.charAt(0) == '.') {
            parentActivity = context.getPackageName() + parentActivity;
        }

        return parentActivity;
    }

}
