/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.sydato.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.sydato.apps.Paperless.android.permission.C2D_MESSAGE";
    }
}
