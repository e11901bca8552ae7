package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

/**
 * Encapsulates the logic for parsing a URI into a corresponding intent launch.
 */
public abstract class UriLauncher<T> {

    /**
     * Thrown by validateInternal implementations; isValid turns it into false, so other runtime
     * exceptions still propagate.
     */
    public static class ValidationException extends RuntimeException {
        public ValidationException(Throwable throwable) {
            super(throwable);
        }

        public ValidationException(String s) {
            super(s);
        }
    }

    /**
     * Thrown when no candidate in getLaunchers validates; the static launch(String, Context)
     * reports it as false.
     */
    public static class LauncherNotFoundException extends RuntimeException {}

    /**
     * validateCalled is set before validateInternal runs, so a failed validate leaves it true and
     * validationPassed false, giving the second error message.
     */
    private boolean validateCalled = false;
    private boolean validationPassed = false;
    private final String uriString;

    protected UriLauncher(final String uriString) {
        this.uriString = uriString;
    }

    public final void launch(final Context context) {
        assertValidationPassed("launch");
        final Intent intent = getIntent(context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Same as launch(Context), but setFlags replaces every flag getLaunchIntent set rather than
     * adding to them.
     */
    public final void launch(final int flags, final Context context) {
        assertValidationPassed("launch");
        final Intent intent = getIntent(context);
        if (intent != null) {
            intent.setFlags(flags);
            context.startActivity(intent);
        }
    }

    /**
     * Re-parses the uri on every call; nothing parsed during validation is kept.
     */
    public final Intent getIntent(final Context context) {
        assertValidationPassed("getIntent");
        final T launchObject = parseLaunchObject(uriString, context);
        return getLaunchIntent(launchObject, context);
    }

    /**
     * Runs validate, so a true result also enables launch and getIntent on this instance.
     */
    public final boolean isValid(final Context context) {
        boolean valid = true;
        try {
            validate(context);
        } catch (final ValidationException validationException) {
            valid = false;
        }
        return valid;
    }

    /**
     * Returns this so a caller can chain validate(context).launch(context).
     */
    public final UriLauncher<T> validate(final Context context) {
        validateCalled = true;
        validateInternal(uriString, context);
        validationPassed = true;
        return this;
    }

    protected String getUriString() {
        return this.uriString;
    }

    private void assertValidationPassed(final String methodName) {
        if (!validateCalled) {
            throw new IllegalStateException("Must call validate() before calling " + methodName + "().");
        } else if (!validationPassed) {
            throw new IllegalStateException("UriLauncher did not pass validation.");
        }
    }

    /**
     * Launches an activity for the uri.
     *
     * @param uriString uri to be launched
     * @param context   bindable context
     * @return true if a valid launch occurred; false if the uri didn't correspond to a known launch
     */
    public static boolean launch(final String uriString, final Context context) {
        // Only a missing launcher yields false; a null intent from getLaunchIntent still returns
        // true without starting anything.
        boolean launched = true;
        try {
            final UriLauncher launcher = getLauncher(uriString, context);
            launcher.launch(context);
        } catch (final LauncherNotFoundException e) {
            launched = false;
        }
        return launched;
    }

    /**
     * Returns the intent for the given uri .
     */
    public static Intent getIntent(final String uriString, final Context context) {
        // Throws LauncherNotFoundException when no launcher accepts the uri, unlike the static
        // launch.
        final UriLauncher launcher = getLauncher(uriString, context);
        return launcher.getIntent(context);
    }

    private static UriLauncher getLauncher(final String uriString, final Context context) {
        final UriLauncher[] launchers = getLaunchers(uriString, context);
        // First valid launcher wins, so array order is the priority order.
        for (final UriLauncher launcher : launchers) {
            if (launcher.isValid(context)) {
                return launcher;
            }
        }
        throw new LauncherNotFoundException();
    }

    private static UriLauncher[] getLaunchers(final String uriString, final Context context) {
        // DefaultExternalUriLauncher is last as the most general fallback; adding a launcher after
        // it may never be reached if it accepts everything.
        return new UriLauncher[] {
            new ModuleUriLauncher(uriString),
            new HomeUriLauncher(uriString),
            AppUriLauncher.get(uriString, context),
            new ScannerUriLauncher(uriString),
            new RedeemUriLauncher(uriString),
            new ExternalUriLauncher(uriString),
            new HttpUriLauncher(uriString),
            new DefaultExternalUriLauncher(uriString)
        };
    }

    /**
     * Parses the UriLauncher object.
     */
    protected abstract T parseLaunchObject(String uriString, Context context);

    /**
     * Throws a ValidationException if the uri or associated object is not valid for launching.
     */
    protected abstract void validateInternal(String uriString, Context context);

    /**
     * Returns the launch intent.
     *
     * @param object corresponding to the uriString where the launch parameters are obtained
     * @return a launch intent
     */
    protected abstract Intent getLaunchIntent(final T object, final Context context);
}
