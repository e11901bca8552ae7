package com.sydato.android.shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Gives build settings (build type, password hash, switches) the values another build of the app
 * would have: a resource id put in VALUES answers with that value, all others as in src/main/res.
 */
@Implements(Resources.class)
public class ShadowConfigResources extends ShadowResources {

    /**
     * These entries are static and nothing here clears them, so a value a test puts in stays in
     * effect until it is removed.
     */
    public static final Map<Integer, Object> VALUES = new HashMap<>();

    @RealObject
    private Resources real;

    @Implementation
    protected int getInteger(int id) {
        // The stored value must be the accessor's type, or the cast throws ClassCastException. A
        // null entry fails on unboxing.
        return VALUES.containsKey(id) ? (Integer) VALUES.get(id) : reflector(Real.class, real).getInteger(id);
    }

    @Implementation
    protected boolean getBoolean(int id) {
        return VALUES.containsKey(id) ? (Boolean) VALUES.get(id) : reflector(Real.class, real).getBoolean(id);
    }

    @Implementation
    protected CharSequence getText(int id) {
        return VALUES.containsKey(id) ? (CharSequence) VALUES.get(id) : reflector(Real.class, real).getText(id);
    }

    @ForType(Resources.class)
    interface Real {
        @Direct
        int getInteger(int id);

        @Direct
        boolean getBoolean(int id);

        @Direct
        CharSequence getText(int id);
    }
}
