/*
 * Collects app build and device facts as display strings: the version name with a build-type
 * label, the version code, the commit hash, the OS release with its API level, the device model,
 * the manufacturer and a density bucket name. Only the Context is kept. Every getter reads its
 * source again on each call, so nothing is cached.
 */
package com.sydato.android.model;

import android.content.Context;
import android.util.DisplayMetrics;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;

public class DiagnosticsModel {
    private Context context;

    public DiagnosticsModel(Context context) {
        this.context = context;
    }

    /**
     * Turns the numeric build type from Build.getBuildType into a localized label. Both 0 and any
     * unrecognized value give NORMAL, so an unknown type reads the same as a normal build.
     */
    private String getType() {
        String type;
        switch (Build.getBuildType(context)) {
            case 0:
                type = context.getString(R.string.NORMAL);
                break;
            case 1:
                type = context.getString(R.string.STANDALONE);
                break;
            case 2:
                type = context.getString(R.string.ENTERPRISE);
                break;
            default:
                type = context.getString(R.string.NORMAL);
                break;
        }
        return type;
    }

    public String getVersionNumber() {
        // The result has the form "versionName (label)", with the label from getType.
        return Build.getPackageInfo(context).versionName + " (" + getType() + ")";
    }

    public String getVersionCode() {
        return String.valueOf(Build.getPackageInfo(context).versionCode);
    }

    public String getCommitHash() {
        return Build.getCommitHash(context);
    }

    public String getOsVersion() {
        // The result has the form "release (API level)"; for example, release "10" with SDK_INT 29
        // gives "10 (29)".
        return android.os.Build.VERSION.RELEASE + " (" + android.os.Build.VERSION.SDK_INT + ")";
    }

    public String getDeviceModel() {
        return android.os.Build.MODEL + " (" + android.os.Build.DEVICE + ")";
    }

    public String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * Only exact matches of the six listed bucket constants get a name. In-between densities, such
     * as 420 or 560 dpi, fall to the default and return an empty string rather than the nearest
     * bucket.
     */
    public String getScreenDensityName() {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        String resEnding;
        switch (density) {
            case DisplayMetrics.DENSITY_XXXHIGH:
                resEnding = "xxxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                resEnding = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                resEnding = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                resEnding = "hdpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                resEnding = "mdpi";
                break;
            case DisplayMetrics.DENSITY_LOW:
                resEnding = "ldpi";
                break;
            default:
                resEnding = "";
        }
        return resEnding;
    }
}
