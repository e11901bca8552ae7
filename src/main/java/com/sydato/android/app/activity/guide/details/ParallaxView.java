/*
 * Shifts the backdrop and banner children by 60% of the scroll offset. Once the content scrolls
 * past the banner, it also fades in a custom action bar background, the title, the home icon and a
 * keyline. Setup happens on attach: init collects the parallax views. It installs the drawable
 * only when the context is a DetailsContext wrapping a DetailsActivity and has a non-empty image.
 * Each onScrollChanged then drives doParallax, and actionBarShowing keeps the 200 ms fade from
 * restarting on every scroll event.
 */
package com.sydato.android.app.activity.guide.details;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sydato.android.appcore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Parallax effect for the details screens.
 * <p/>
 * Parallax movement is performed by changing the y translation of the backdrop and banner views.
 * Parallax is not performed before Honeycomb.
 */
public class ParallaxView extends ScrollView {
    /**
     * Views translated on each scroll; filled by init and left empty when none of the ids are
     * found.
     */
    private List<View> parallaxViews = new ArrayList<View>();
    private DetailsActivity activity;
    /**
     * Remembers the last fade direction so animateActionBar runs only when the scroll crosses the
     * banner threshold, not on every pixel.
     */
    boolean actionBarShowing = false;
    /**
     * Non-null only when initDetailsActionBarDrawable passed its checks; doParallax uses null to
     * skip the action bar fade entirely.
     */
    private Drawable detailsActionBarDrawable;
    private View titleView;
    private View iconView;
    private View bannerView;
    private ActionBar actionBar;
    private View keyline;

    public ParallaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ObjectAnimator resolves the "actionBarAlpha" property by reflection to setActionBarAlpha and
     * getActionBarAlpha, so renaming those methods breaks the fade. endValue is 0 for hidden or 1
     * for shown.
     */
    public void animateActionBar(float endValue) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "actionBarAlpha", endValue);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Maps the 0..1 fraction to the drawable's 0..255 integer alpha (0.5 becomes 127) and applies
     * the same fraction to the title, icon and keyline. Requires detailsActionBarDrawable to be
     * set.
     */
    public void setActionBarAlpha(float alpha) {
        detailsActionBarDrawable.setAlpha((int) (alpha * 255));
        setAlpha(titleView, alpha);
        setAlpha(iconView, alpha);
        setAlpha(keyline, alpha);
    }

    /**
     * The animator reads this to get its start value; a truncated 127 reads back as about 0.498.
     */
    public float getActionBarAlpha() {
        return detailsActionBarDrawable.getAlpha() / 255f;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical scroll offset in pixels.
        if (notGingerbread()) doParallax(t);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (notGingerbread()) init();
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Passes 0 for both maximum overscroll distances, so the scroll offset stays inside the
        // content range.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 0, 0, isTouchEvent);
    }

    private void init() {
        // doParallax needs bannerView to compute the fade threshold; lookups run on attach, after
        // the children have been inflated.
        bannerView = findViewById(R.id.banner);
        addParallax(R.id.backdrop1);
        addParallax(R.id.backdrop2);
        addParallax(R.id.banner);
        // Runs last and may leave detailsActionBarDrawable null, which disables the action bar
        // fade.
        initDetailsActionBarDrawable();
    }

    private void doParallax(int scroll) {
        // Move and/or show/hide the actionbar
        if (detailsActionBarDrawable != null) {
            // The threshold is the banner height minus the action bar height. For example, a 600
            // px banner and a 150 px bar fade the bar in once the scroll exceeds 450 px.
            float bannerHeight = this.bannerView.getMeasuredHeight() - actionBar.getHeight();
            if (scroll > bannerHeight && !actionBarShowing) {
                animateActionBar(1);
                actionBarShowing = true;
            } else if (scroll <= bannerHeight && actionBarShowing) {
                animateActionBar(0);
                actionBarShowing = false;
            }
        }

        // Move the parallax views.
        for (View v : parallaxViews) {
            // A zero-duration animator applies translationY at once. With the 0.6 factor, a 100 px
            // scroll moves the views down 60 px, so they appear to scroll at 40% speed.
            ObjectAnimator.ofFloat(v, "translationY", 0.6f * scroll).setDuration(0).start();
        }
    }

    /**
     * Null views are skipped, since the title, home icon or keyline may not be found.
     */
    private void setAlpha(final View v, final float alpha) {
        if (v != null) {
            ObjectAnimator
                .ofFloat(v, "alpha", alpha)
                .setDuration(0)
                .start();
        }
    }

    private void initDetailsActionBarDrawable() {
        // The cast requires the view to be inflated with a DetailsContext; any other context
        // throws ClassCastException.
        DetailsContext context = (DetailsContext) getContext();
        Context baseContext = context.getBaseContext();
        if (baseContext instanceof DetailsActivity &&
            !TextUtils.isEmpty(context.getImage())) {
            activity = (DetailsActivity) baseContext;
            View decorView = activity.getWindow().getDecorView();
            // Looks up the platform action bar title id by name; getIdentifier returns 0 when it
            // is absent, so titleView may be null.
            int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_background);
            detailsActionBarDrawable = new BitmapDrawable(getResources(), bitmap);
            actionBar = activity.getSupportActionBar();
            // The callback reinstalls the drawable as the action bar background on each
            // invalidation, which makes alpha changes visible.
            detailsActionBarDrawable.setCallback(drawableCallback);
            iconView = decorView.findViewById(android.R.id.home);
            titleView = decorView.findViewById(titleId);
            // Starts fully hidden to match actionBarShowing being false.
            detailsActionBarDrawable.setAlpha(0);
            setAlpha(titleView, 0);
            setAlpha(iconView, 0);
            actionBar.setBackgroundDrawable(detailsActionBarDrawable);
            keyline = activity.findViewById(R.id.keyline);
            setAlpha(keyline, 0);
            // Posted so it runs after layout, when actionBar.getHeight() reports the measured
            // height.
            post(addMargin);
        }
    }

    private void addParallax(int id) {
        View view = findViewById(id);
        if (view != null)
            parallaxViews.add(findViewById(id));
    }

    private boolean notGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Only invalidation is acted on; the bitmap drawable is static, so the schedule callbacks do
     * nothing.
     */
    private final Drawable.Callback drawableCallback = new Drawable.Callback() {

        @Override
        public void invalidateDrawable(Drawable drawable) {
            activity.getSupportActionBar().setBackgroundDrawable(drawable);
        }

        @Override
        public void scheduleDrawable(Drawable drawable, Runnable runnable, long l) {
        }

        @Override
        public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        }
    };

    /**
     * Pushes the keyline down by the action bar height so it sits at the bar's bottom edge; the
     * cast requires the keyline's parent to be a RelativeLayout.
     */
    private final Runnable addMargin = new Runnable() {
        @Override
        public void run() {
            if (keyline != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) keyline.getLayoutParams();
                params.topMargin = actionBar.getHeight();
                keyline.setLayoutParams(params);
            }
        }
    };
}
