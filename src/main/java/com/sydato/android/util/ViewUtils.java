/*
 * Runs short animations on a view's animator: a two-half card flip that lets the caller change the
 * image while it is edge-on, and fades in and out. Each one cancels the running animation first
 * and takes 300 ms in all, the flip spending 150 ms on each half.
 */
package com.sydato.android.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

public class ViewUtils {
    private static final int DURATION = 300;

    public interface FlipListener {
        void onHalfway();
    }

    /**
     * Turns the image edge-on, lets the listener change it there, and turns it back.
     */
    public static void cardFlip(final ImageView view, final FlipListener listener) {
        view.animate().cancel();
        view.animate().rotationY(90).setDuration(DURATION / 2).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onHalfway();
                // Jumping to -90 makes the second half turn in from the other side back to 0, so
                // the flip keeps going one way instead of reversing.
                view.setRotationY(-90);
                view.animate().rotationY(0).setDuration(DURATION / 2).setListener(null);
            }
        });
    }

    public static void fadeViewIn(View view) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // The animator keeps its listener between animations, so clearing it stops a fade-out's
        // listener from hiding the view when this fade-in ends.
        view.animate().alpha(1f).setDuration(DURATION).setListener(null);
    }

    /**
     * The view is gone once faded out.
     */
    public static void fadeViewOut(final View view) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.animate().setListener(null);
            }
        });
    }
}
