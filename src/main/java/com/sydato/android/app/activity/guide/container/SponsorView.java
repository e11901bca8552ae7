/*
 * Shows sponsor images chosen by a SponsorScheduler in an ImageSwitcher banner and opens the
 * sponsor's link when tapped. Rotation runs only while three conditions all hold: the view is
 * attached, the hosting ContainerActivity is resumed, and the drawer is open. Every change to one
 * of these goes through updateRunning, which starts or stops the scheduler only when the state
 * changes. Activity pause and resume arrive through an observer registered with the activity on
 * attach and unregistered on detach. Images are resolved through the guide's BundlePersistence and
 * loaded with Picasso.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.Toast;

import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuideSponsor;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.picasso.ImageSwitcherTarget;
import com.sydato.android.ui.picasso.PicassoImageSourceFactory;
import com.sydato.android.ui.view.ImageSource;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class SponsorView extends ImageSwitcher {

    private long guideId;
    private String productIdentifier;
    private BundlePersistence bundlePersistence;
    private Picasso picasso;

    /**
     * Starts out true when the layout has no drawer, so the drawer condition never blocks rotation
     * there.
     */
    private boolean isDrawerOpen;

    /**
     * Package-private.
     */
    SponsorScheduler scheduler;
    private boolean isAttached = false;
    private boolean isActivityResumed = false;

    private void init(Context context) {
        // The scheduler reads guideId from the context itself, so it can be created before the
        // fields below are set.
        this.scheduler = new SponsorScheduler(this, context);
        ContainerActivity activity = (ContainerActivity)context;
        this.guideId = activity.guideId;
        this.productIdentifier = activity.productIdentifier;
        this.bundlePersistence = Persistence.BUNDLE_PERSISTENCE.get(guideId);
        this.picasso = PicassoWithFixedSSL.with(context);
        // For example, has_drawer set to false makes isDrawerOpen true, and setDrawerOpen is then
        // the only way it can become false.
        this.isDrawerOpen = !context.getResources().getBoolean(R.bool.has_drawer);
    }

    public SponsorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SponsorView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Each call re-checks the three conditions, so closing the drawer stops the rotation and
     * persists it.
     */
    public void setDrawerOpen(boolean isDrawerOpen) {
        this.isDrawerOpen = isDrawerOpen;
        updateRunning();
    }

    public void show(GuideSponsor sponsor) {
        setVisibility(View.VISIBLE);
        // When getSource returns null, the view becomes visible but keeps whatever image it showed
        // before.
        ImageSource<ImageSwitcher> imageSource = getSource(sponsor.getImage());
        if (imageSource != null) {
            imageSource.set(this);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private boolean shouldBeRunning(boolean isAttached, boolean isActivityResumed, boolean isDrawerOpen) {
        return isAttached && isActivityResumed && isDrawerOpen;
    }

    /**
     * Acts only when the state changes: it starts when stopped but should run, and stops when
     * running but should not. If start found no sponsor, isRunning stays false, so every later
     * call with all three conditions true tries start again.
     */
    private void updateRunning() {
        boolean shouldBeRunning = shouldBeRunning(isAttached, isActivityResumed, isDrawerOpen);
        boolean isRunning = scheduler.isRunning();
        if (!isRunning && shouldBeRunning) {
            scheduler.start();
        } else if (isRunning && !shouldBeRunning) {
            scheduler.stop();
        }
    }

    /**
     * Keeps isActivityResumed in step with the host activity while the view is registered.
     */
    private final ActivityDelegate activityDelegate = new ActivityDelegate.Observer() {
        @Override
        public void onPause() {
            isActivityResumed = false;
            updateRunning();
        }

        @Override
        public void onResume() {
            isActivityResumed = true;
            updateRunning();
        }
    };

    private final View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            GuideSponsor currentItem = scheduler.getCurrentItem();
            // Nothing happens without a current sponsor or with an empty url.
            if (currentItem != null && !TextUtils.isEmpty(currentItem.getUrl())) {
                launchUrl(currentItem.getUrl());

                // launchUrl catches its own failures, so the tap event is queued even when the
                // link could not be opened.
                AnalyticsTrackerUtil.enqueueTrackingEvent(
                        new TrackerEventBuilder()
                                .setEvent("BannerTapped")
                                .addProperty("sponsor_id", currentItem.getId())
                                .addProperty("guide_id", guideId)
                                .build());
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The ContainerActivity cast below means this view only works inside that activity.
        setOnClickListener(clickListener);
        ((ContainerActivity)getContext()).activityObservable.register(activityDelegate);

        // The activity is assumed to be resumed on attach, because the observer only reports later
        // pause and resume changes.
        isActivityResumed = true;
        isAttached = true;
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        ((ContainerActivity) getContext()).activityObservable.unregister(activityDelegate);

        super.onDetachedFromWindow();
        isAttached = false;
        // With isAttached false, updateRunning stops the scheduler if it was running, which
        // persists its schedule.
        updateRunning();
    }

    private void launchUrl(String url) {
        try {
            UriLauncher.launch(url, getContext());
        } catch (Exception ex) {
            Toast.makeText(getContext(), Build.getStringModNotSupported(getContext()), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes two callbacks: one sets a bundled resource id straight on the switcher, and the other
     * sends a Picasso request into it through an ImageSwitcherTarget. The product identifier and
     * image name select the image.
     */
    private ImageSource<ImageSwitcher> getSource(String image) {
        return bundlePersistence.getImage(
                picasso,
                new BundlePersistence.SetResource<ImageSwitcher>() {
                    @Override
                    public void setResource(ImageSwitcher target, int resId) {
                        target.setImageResource(resId);
                    }
                },
                new PicassoImageSourceFactory.Into<ImageSwitcher>() {
                    @Override
                    public void into(RequestCreator creator, ImageSwitcher target) {
                        creator.into(new ImageSwitcherTarget(target));
                    }
                },
                null,
                productIdentifier,
                image);
    }

}
