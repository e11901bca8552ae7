/*
 * Builds share content for a details item and returns it as a Sharer.ShareInfo. The parts are a
 * link made from the host string resource, guide id, type segment and item id; a localized subject
 * and body naming the item and guide; and an analytics "SocialShare" event.
 */
package com.sydato.android.app.activity.guide.details;

import android.app.Activity;

import com.sydato.android.app.activity.guide.ShareModuleMenuItem;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.Guide;

public class ShareDetailsMenuItem extends ShareModuleMenuItem {

    private final Guide guide;
    private final Details details;

    @Override
    protected Sharer.Shareable getShareable() {
        // type 1 is an event
        String type = details.getType() == 1 ? "event" : "poi";

        // For example, guide 12 and event 34 give "<host>/guide/12/event/34/" with the http
        // scheme. Every type other than 1 uses the "poi" segment.
        String shareUrl = "http://" + activity.getString(R.string.app_host_http) +
                "/guide/" + details.getGuideId() + "/" + type + "/" + details.getId() + "/";

        String message = activity.getString(R.string.SHARE_ON);

        String title = activity.getString(
                R.string.SHARE_MESSAGE_POI_EMAIL_SUBJECT,
                details.getName(),
                guide.getName());

        String content = activity.getString(
                R.string.SHARE_MESSAGE_POI_EMAIL,
                details.getName(),
                guide.getName(),
                shareUrl);

        // The content type uses capitalized labels, separate from the lowercase link segment.
        TrackerEvent trackerEvent = new TrackerEventBuilder()
                .setEvent("SocialShare")
                .addProperty("guide_id", details.getGuideId())
                .addProperty("content_type", details.getType() == 1 ? "Event" : "POI")
                .addProperty("content_id", details.getId())
                .build();

        return new Sharer
                .ShareInfo(message, title, content, trackerEvent);
    }

    public ShareDetailsMenuItem(Activity activity, Guide guide, Details details) {
        super(activity);
        this.guide = guide;
        this.details = details;
    }
}
