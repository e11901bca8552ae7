/*
 * Launches a single bundled guide when the app is built as a standalone product. initializeBuild
 * must run before launchApp: it loads the guide bundle for the product identifier, or unpacks it
 * from assets, and then initializes GuideSet. launchApp then reports a failure, starts the
 * password splash when that is enabled, or opens the guide's container activity. The product
 * identifier and guide id come from resources read in the constructor.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.sydato.android.app.activity.PasswordSplashActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.InvalidGuideBundle;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class StandaloneBuild extends Build {

    private final String productIdentifier;
    private final int guideId;

    /**
     * Set by initializeBuild and null until that runs.
     */
    private GuideBundle guideBundle;

    public void initializeBuild() {
        guideBundle = getExistingOrCreateFromAssetsWrapper(productIdentifier, getContext());
        GuideSet.initialize(getContext());
    }

    public void launchApp() {
        if(guideBundle instanceof InvalidGuideBundle) {
            showErrorMessage();
        }
        else {
            // A valid bundle whose guide GuideSet does not list is treated as broken: its root
            // directory is deleted quietly, with failures ignored, before the error toast.
            Guide guide = GuideSet.get().get(productIdentifier);

            if(guide == null) {
                File invalidGuideBundleRootDirectory = GuideBundle.getGuideBundleRootDirectory(productIdentifier, getContext());
                FileUtils.deleteQuietly(invalidGuideBundleRootDirectory);
                showErrorMessage();
            }
            else if(!startPasswordSplash()) {
                startGuideHomeActivity(getContext(), guideId);
            }
        }
    }


    public GuideBundle getGuideBundle() {
        return guideBundle;
    }

    /**
     * Returns true when it started the splash, which then opens instead of the home activity.
     */
    private boolean startPasswordSplash() {
        boolean passwordSplashStarted = false;

        if(isPasswordSplashEnabled(getContext())) {
            PasswordSplashActivity.start(getContext(), guideId);
            passwordSplashStarted = true;
        }

        return passwordSplashStarted;
    }

    public StandaloneBuild(Context context) {
        super(context);
        productIdentifier = context.getString(R.string.standalone_product_identifier);
        guideId = context.getResources().getInteger(R.integer.standalone_guide_id);
    }

    private void showErrorMessage() {
        Toast.makeText(getContext(), R.string.STANDALONE_LAUNCH_FAILED, Toast.LENGTH_LONG).show();
    }

    private void trackBundledGuideDownload() {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("GuideDownload")
                .addProperty("guide_id", guideId)
                .addProperty("download_method", "bundled")
                .addProperty("download_duration", "bundled")
                .build());
    }

    /**
     * The splash applies only to a standalone build that has a password, and only until the
     * password_cleared flag in the splash preferences is set; a missing flag counts as not
     * cleared.
     */
    public static boolean isPasswordSplashEnabled(Context context) {
        if(isStandalone(context) && hasPassword(context)) {
            final String PASSWORD_SPLASH = "splash";
            final String PREF_PASSWORD_CLEARED = "password_cleared";

            SharedPreferences preferences = context.getSharedPreferences(PASSWORD_SPLASH, Context.MODE_PRIVATE);
            boolean passwordCleared = preferences.getBoolean(PREF_PASSWORD_CLEARED, false);

            return !passwordCleared;
        }
        else {
            return false;
        }
    }

    public static void startGuideHomeActivity(Context context, int guideId) {
        final Class<?> activity = ContainerActivity.class;
        Intent intent = new Intent(context, activity);
        GuideParams guideParams = new GuideParams(guideId);
        guideParams.setAsExtras(intent);
        context.startActivity(intent);
    }

    /**
     * Tries the existing bundle first and creates one from assets only when that is invalid. Only
     * in that case is a bundled GuideDownload event tracked, so repeat launches with a valid
     * bundle track nothing.
     */
    private GuideBundle getExistingOrCreateFromAssetsWrapper(String productIdentifier, Context context) {
        GuideBundle guideBundle = GuideBundleFactory.get(productIdentifier, context);

        if(guideBundle instanceof InvalidGuideBundle) {
            guideBundle = GuideBundleFactory.createFromAssets(productIdentifier, context);
            trackBundledGuideDownload();
        }

        return guideBundle;
    }
}
