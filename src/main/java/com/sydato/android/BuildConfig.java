package com.sydato.android;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.sydato.apps.Paperless.android";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "unit";
    public static final int VERSION_CODE = 130;
    public static final String VERSION_NAME = "1.3";
}
