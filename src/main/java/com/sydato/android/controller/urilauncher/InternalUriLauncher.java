/*
 * Base for launchers whose intents must open screens inside this app. getLaunchIntent is final and
 * wraps the subclass's getBaseIntent, pinning any non-null intent to the app's own package.
 * assertValidHost is a shared check for subclasses.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

public abstract class InternalUriLauncher<T> extends GbUriLauncher<T> {

    protected abstract Intent getBaseIntent(T launchObject, Context context);

    @Override
    protected final Intent getLaunchIntent(T launchObject, Context context) {
        Intent intent = getBaseIntent(launchObject, context);
        // A subclass may return null to launch nothing; null is passed through unchanged.
        if (intent != null) {
            intent.setPackage(context.getPackageName());
        }

        return intent;
    }

    protected InternalUriLauncher(String uriString) {
        super(uriString);
    }

    public static void assertValidHost(String expected, String actual){
        // A null actual host never equals expected, so it is rejected as well; expected must not
        // be null.
        if(!expected.equals(actual)){
            throw new ValidationException("Expected host '" + expected + "'. Found: '" + actual + "'");
        }
    }
}
