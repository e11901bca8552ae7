package com.sydato.android.core;

@SuppressWarnings("UnusedDeclaration")
public final class R {

    public static final class string {
        public static final int app_name = 2131165677;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837997;
    }

    public static final class style {
        public static final int AppTheme = 2131689483;
    }
}
