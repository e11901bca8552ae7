/*
 * Enterprise variant of Build that picks the first screen at launch and reports bundled guides to
 * analytics. launchApp shows the agreement splash when the enterprise build has one that has not
 * been accepted, and otherwise opens MainActivity. When Util.doOnce allows it, launchApp also
 * emits one GuideDownload event per guide in the GuideSet.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.AgreementSplashActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.Util;

public class EnterpriseBuild extends Build {

    @Override
    public void initializeBuild() {
        // Do nothing.
    }

    @Override
    public void launchApp() {
        // The splash is skipped once the "agreed" flag in the "splash" preferences is true; this
        // class never writes that flag.
        if (isAgreementSplashEnabled() && !isAgreementAccepted()) {
            AgreementSplashActivity.start(getContext());
        } else {
            startMainActivity(getContext());
        }

        // Gated by Util.doOnce under the key BUNDLED_GUIDE_DOWNLOAD; events are sent only when it
        // returns true.
        if (Util.doOnce("BUNDLED_GUIDE_DOWNLOAD", getContext())) {  // Shipping, bundled with binary.
            trackBundledGuideDownload();
        }
    }

    private boolean isAgreementSplashEnabled() {
        return isEnterprise(getContext()) && hasAgreementSplash(getContext());
    }

    private boolean isAgreementAccepted() {
        return getContext().getSharedPreferences("splash", 0)
                .getBoolean("agreed", false);
    }

    private void trackBundledGuideDownload() {
        GuideSet gs = GuideSet.get();

        // A null or empty set sends nothing. Every event carries the fixed text "bundled" as both
        // method and duration.
        if (gs != null && gs.size() > 0) {
            for (Guide g : gs) {
                AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                    .setEvent("GuideDownload")
                    .addProperty("guide_id", g.getGuideId())
                    .addProperty("download_method", "bundled")
                    .addProperty("download_duration", "bundled")
                .build());
            }
        }
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);

        context.startActivity(intent);
    }

    /**
     * Protected, so only subclasses and classes in this package can construct it.
     */
    protected EnterpriseBuild(Context context) {
        super(context);
    }

}
