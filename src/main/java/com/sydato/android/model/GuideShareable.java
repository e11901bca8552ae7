/*
 * Supplies the text and analytics event used when a user shares a guide. Each message is built
 * from string resources with the guide's name. The content adds a guide link made from the app
 * host resource and the guide id.
 */
package com.sydato.android.model;

import android.content.res.Resources;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.DevicePlatform;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.Guide;

public class GuideShareable implements Sharer.Shareable {
    private final Resources resources;
    private final Guide guide;

    @Override
    public String getShareMessage() {
        return resources.getString(R.string.SHARE_MESSAGE_CHOOSER, guide.getName());
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.SHARE_MSG_TITLE, guide.getName());
    }

    @Override
    public String getContent() {
        String theMobileApp = resources.getString(R.string.APP_NAME_PHRASE, resources.getString(R.string.app_name));
        String url = String.format("http://%s/guide/%d/", resources.getString(R.string.app_host_http), guide.getId());
        // On BlackBerry devices a different message resource is chosen; both take the same three
        // arguments.
        int resourceId = DevicePlatform.isBlackBerry() ? R.string.SMS_SHARE_MSG_PLAT_NOT_SPECIFY : R.string.SMS_SHARE_MSG;

        return resources.getString(resourceId, theMobileApp, guide.getName(), url);
    }

    @Override
    public TrackerEvent getTrackerEvent() {
        // The guide id is sent both as guide_id and as content_id, with the content type set to
        // "Guide".
        return new TrackerEventBuilder()
                .setEvent("SocialShare")
                .addProperty("guide_id", guide.getId())
                .addProperty("content_type", "Guide")
                .addProperty("content_id", guide.getId())
                .build();
    }

    public GuideShareable(Resources resources, Guide guide) {
        this.resources = resources;
        this.guide = guide;
    }
}
