package com.sydato.android.util;

public class ColorUtil {

    /**
     * The colour with its alpha replaced, alpha from 0 to 255.
     */
    public static int applyAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }

    public static int percentTo255Scale(int percent) {
        // For example, 50 percent gives 127.5, rounded to 128.
        return Math.round(percent * 255 / 100f);
    }
}
