/*
 * Tracks whether the app's screens are in the foreground, using each activity's resume and pause.
 * A pause schedules a check DELAY milliseconds later that reports background only if no resume
 * came in between. Moving from one activity to the next therefore does not report background and
 * then foreground. Each resume cancels the pending check and reports foreground only after a
 * background state, which includes the very first resume.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.os.Handler;

public class ScreenVisibilityHelper {
    private static final long DELAY = 500;

    private boolean isForeground = false;
    /**
     * Starts paused and out of the foreground, so the first resume triggers onScreenForeground.
     */
    private boolean isPaused = true;

    private Handler handler;
    private Runnable checkVisibility;

    private ScreenVisibilityCallback screenVisibilityCallback;

    public interface ScreenVisibilityCallback {
        void onScreenForeground(Activity activity);
        void onScreenBackground(Activity activity);
    }

    public ScreenVisibilityHelper(ScreenVisibilityCallback callback) {
        // Binds to the looper of the constructing thread, which must have one; the delayed checks
        // run there.
        handler = new Handler();
        screenVisibilityCallback = callback;
    }

    public void checkScreenResuming(Activity activity) {
        setPaused(false);

        boolean wasBackground = !isForeground();
        setForeground(true);

        if (checkVisibility != null) {
            // Cancels a background report still pending from a recent pause, such as the previous
            // activity pausing.
            handler.removeCallbacks(checkVisibility);
        }

        if (wasBackground) {
            screenVisibilityCallback.onScreenForeground(activity);
        }

    }

    public void checkScreenPausing(final Activity activity) {
        setPaused(true);
        if (checkVisibility != null) {
            handler.removeCallbacks(checkVisibility);
        }
        handler.postDelayed(checkVisibility = new Runnable() {
            @Override
            public void run() {
                // A resume within 500 ms clears the paused flag, so the callback is skipped.
                if (isForeground() && isPaused()) {
                    setForeground(false);
                    screenVisibilityCallback.onScreenBackground(activity);
                }
            }
        }, DELAY);
    }

    public long getCheckingDelay() {
        return DELAY;
    }

    private void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    private void setPaused(boolean paused) {
        isPaused = paused;
    }

    private boolean isForeground() {
        return isForeground;
    }

    private boolean isPaused() {
        return isPaused;
    }
}
