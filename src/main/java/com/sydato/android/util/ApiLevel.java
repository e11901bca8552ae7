package com.sydato.android.util;

import android.os.Build;

public class ApiLevel {
    /**
     * Read once when the class loads, so every comparison below uses the SDK level of the running
     * device.
     */
    public static final int API_LVL = Build.VERSION.SDK_INT;

    /**
     * Raw SDK_INT values, so they can be compared directly with API_LVL.
     */
    public static final int ECLAIR = 5;
    public static final int ECLAIR_MR1 = 7;
    public static final int FROYO = 8;
    public static final int GINGER = 9;
    public static final int GINGER_MR1 = 10;
    public static final int HONEY = 11;
    public static final int ICECREAM = 14;
    public static final int JELLY = 16;
    public static final int JELLY_MR1 = 17;

    /** Returns true if the current api level is below the given one. */
    public static boolean below (int lvl) { return API_LVL < lvl; }
    /** Returns true if the current api level is below or equal to the given one. */
    public static boolean belowEq (int lvl) { return API_LVL <= lvl; }
    /** Returns true if the current api level is above the given one. */
    public static boolean above (int lvl) { return API_LVL > lvl; }
    /** Returns true if the current api level is above or equal to the given one. */
    public static boolean aboveEq (int lvl) { return API_LVL >= lvl; }
    /** Returns true if the current api level is equal to the given one. */
    public static boolean eq (int lvl) { return API_LVL == lvl; }
}
