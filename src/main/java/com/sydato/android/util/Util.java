/*
 * Static helpers that keep no state of their own: joins of strings or items through TextUtils,
 * lenient readers of Bundle values and numeric ids that fall back to 0, null or -1 instead of
 * throwing, package-manager and connectivity checks, and view and bitmap helpers. Only doOnce and
 * getMaxTextureSize touch storage, each reading its own private SharedPreferences file. Nothing
 * here depends on call order.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.webkit.URLUtil;

import com.sydato.android.appcore.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Small helpers for strings, bundles, intents, views, bitmaps and device checks.
 */
public class Util {

    /**
     * Lets joinIterable turn any item type into its text, for example an object into its name.
     */
    public interface Printer<T> {
        String toString(T item);
    }

    public static String joinCollection(String separator, Collection<String> items) {
        return TextUtils.join(separator, items);
    }

    public static <T> String joinArray(String separator, T[] items) {
        return TextUtils.join(separator, items);
    }

    /**
     * Items go through the printer in iteration order, so items 1 and 2 with printer i -> "#" + i
     * and separator ", " give "#1, #2"; an empty iterable gives "".
     */
    public static <T> String joinIterable(String separator, Iterable<T> items, Printer<T> printer) {
        List<String> strings = new ArrayList<>();
        for (T item : items) {
            strings.add(printer.toString(item));
        }
        return TextUtils.join(separator, strings);
    }

    /**
     * Empty or null parts are left out, so only blank parts give "".
     */
    public static String joinStrings(String separator, String... parts) {
        // joinStrings(", ", "Engineer", null, "", "Fox Works") keeps two parts and gives
        // "Engineer, Fox Works"; a part of only spaces is not empty to TextUtils.isEmpty, so it is
        // kept.
        List<String> strings = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                strings.add(part);
            }
        }
        return TextUtils.join(separator, strings);
    }

    /**
     * Reads a number stored as a number or as text (from a link's parameters); 0 when absent or
     * not a number.
     */
    public static int getInt(String key, Bundle bundle) {
        Object value = bundle.get(key);
        // Covers any boxed number. intValue truncates, so a stored 3.9 gives 3, and a long outside
        // the int range wraps instead of failing.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Integer.parseInt takes only a plain whole number, so "42" gives 42, while "4.2" or "
            // 42" throw and fall back to 0.
            return value == null ? 0 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getString(String key, Bundle bundle) {
        Object value = bundle.get(key);
        // Non-string values are turned into text, so a stored Integer 7 gives "7".
        return value == null ? null : value.toString();
    }

    /**
     * Any id that is not a whole number gives -1, null included, because Integer.parseInt throws
     * NumberFormatException for null; Long.parseLong below does the same.
     */
    public static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static long parseIdLong(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static Set<String> getQueryParameterNames(Uri uri) {
        return uri.getQueryParameterNames();
    }

    public static boolean bundlesEqual(Bundle first, Bundle second) {
        // Unequal key sets end the check early, so the loop below only needs to walk one bundle's
        // keys.
        if (!first.keySet().equals(second.keySet())) {
            return false;
        }
        for (String key : first.keySet()) {
            Object value = first.get(key);
            // Values are compared with equals, so arrays or nested bundles under the same key only
            // match when they are the same object.
            if (value == null ? second.get(key) != null : !value.equals(second.get(key))) {
                return false;
            }
        }
        return true;
    }

    public static boolean canStartActivity(Intent intent, Context context) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, which is
        // what startActivity with an implicit intent can reach.
        return !getResolveInfos(intent, context).isEmpty();
    }

    public static List<ResolveInfo> getResolveInfos(Intent intent, Context context) {
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * The fragment always gets an arguments bundle, empty when the intent has no extras.
     */
    public static void transferExtras(Activity activity, Fragment fragment) {
        Bundle extras = activity.getIntent().getExtras();
        // The extras are copied into a new Bundle, so setting arguments on the fragment does not
        // change the activity's intent.
        fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
    }

    public static int resourceIdGenerator(Context context) {
        // Ids come from View.generateViewId, so they never collide with the fixed ids in R.
        return View.generateViewId();
    }

    /**
     * Grows the view's hit area by the given pixels on each side, once the parent has laid it out.
     */
    public static void increaseTouchableArea(final View view, final int pixels) {
        // The view must already be attached to a parent View; the parent gets a new TouchDelegate
        // that replaces any delegate it already had.
        final View parent = (View) view.getParent();
        // Posting delays the read until the parent's pending layout has run, so getHitRect returns
        // the laid-out bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                // A negative inset grows the rect: with pixels 10, a hit rect of 0,0 to 40,40
                // becomes -10,-10 to 50,50.
                rect.inset(-pixels, -pixels);
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    public static int getMaxTextureSize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TEXTURE, Context.MODE_PRIVATE);
        // Gives 0 as long as no size has been stored in that file.
        return prefs.getInt(Constants.PREF_TEXTURE_GL_MAX_TEXTURE_SIZE, 0);
    }

    public static Bitmap toGrayscale(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps each pixel to its grey level and keeps its alpha; the result is a new
        // ARGB_8888 bitmap, and the source is left untouched.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * The id of the app's drawable of that name, or 0 when there is none.
     */
    public static int getDrawableId(String name, Resources resources) {
        // The package that holds the app's resources, which differs from R's package once this
        // library is built into an app of another name.
        return resources.getIdentifier(name, "drawable", resources.getResourcePackageName(R.string.app_name));
    }

    public static int getDrawableId(String name, Context context) {
        return getDrawableId(name, context.getResources());
    }

    /**
     * Tests only whether the Maps classes are on the classpath, not whether the device can run
     * them.
     */
    public static boolean hasGoogleMaps() {
        try {
            Class.forName("com.google.android.gms.maps.GoogleMap");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        try {
            // Succeeds as soon as the package is installed, whatever its version or enabled state.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        return info != null && info.isConnected();
    }

    /**
     * True the first time it is called with this key, false every time after.
     */
    public static boolean doOnce(String key, Context context) {
        // Every key shares the "DO_ONCE" file.
        SharedPreferences prefs = context.getSharedPreferences("DO_ONCE", Context.MODE_PRIVATE);
        if (prefs.getBoolean(key, false)) {
            return false;
        }
        // commit writes synchronously, so the flag is stored before true is returned, and a later
        // call sees it, even after a restart.
        prefs.edit().putBoolean(key, true).commit();
        return true;
    }

    public static String getGmapsUrl(String name, float lat, float lon) {
        // The coordinates print through Float.toString, so 52.5 and 13.4 give "q=52.5,13.4(...)";
        // Uri.encode escapes spaces and ampersands in the name.
        return "http://maps.google.com/maps?q=" + lat + "," + lon + "(" + Uri.encode(name) + ")";
    }

    public static String guessFileName(String url, String mimeType) {
        // No Content-Disposition is passed, so the name comes from the URL path and the mime type
        // alone.
        return URLUtil.guessFileName(url, null, mimeType);
    }

    public static boolean isUrl(String path) {
        // Only http and https URLs count; file and content paths give false.
        return URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path);
    }

    public static boolean isImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, only the header is read and no pixels are allocated; when the
        // file is missing or cannot be decoded, outWidth and outHeight stay non-positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
