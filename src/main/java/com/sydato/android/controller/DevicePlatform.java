package com.sydato.android.controller;

import android.os.Build;

public class DevicePlatform {

    /**
     * True on BlackBerry devices running Android apps.
     */
    public static boolean isBlackBerry() {
        // Brand and manufacturer are joined and lowercased, so a match in either field counts.
        return (Build.BRAND + " " + Build.MANUFACTURER).toLowerCase().contains("blackberry");
    }
}
