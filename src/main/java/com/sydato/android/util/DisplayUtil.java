/*
 * Provides screen-density helpers that read the context's display metrics.
 */
package com.sydato.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        // The result is rounded to the nearest pixel, so 10 dp at density 1.5 gives 15.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isXHighDensityDisplay(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }

    public static float getScreenHeightInDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The pixel height is divided by the density, so 1920 pixels at density 3 give 640 dp.
        return metrics.heightPixels / metrics.density;
    }
}
