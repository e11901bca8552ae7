/*
 * Shares text through the system share sheet. A Shareable supplies the chooser message, subject,
 * body and tracking event. share builds a plain-text send intent from them, queues the tracking
 * event, and starts a chooser built by ChooserActivity. ShareInfo is a fixed holder for those four
 * values.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.ChooserActivity;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.util.AnalyticsTrackerUtil;

public class Sharer {

    private final Context context;

    public void share(Shareable shareable) {
        // A null argument fails at once with a RuntimeException, before any intent is built or any
        // event is queued.
        if(shareable == null) {
            throw new RuntimeException("Shareable cannot be null.");
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The email extra holds a single empty address.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        intent.putExtra(Intent.EXTRA_SUBJECT, shareable.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, shareable.getContent());
        // The event is queued before the chooser opens, so it is queued whether or not the user
        // goes on to share.
        AnalyticsTrackerUtil.enqueueTrackingEvent(shareable.getTrackerEvent());

        Intent sendIntent = ChooserActivity.createChooser(context, intent, shareable.getShareMessage());
        context.startActivity(sendIntent);
    }

    public Sharer(Context context) {
        this.context = context;
    }

    public interface Shareable {
        String getShareMessage();
        String getTitle();
        String getContent();
        TrackerEvent getTrackerEvent();
    }

    public static class ShareInfo implements Shareable {
        private final String message;
        private final String title;
        private final String content;
        private final TrackerEvent trackerEvent;

        public String getShareMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public TrackerEvent getTrackerEvent() {
            return trackerEvent;
        }

        public ShareInfo(String message, String title, String content, TrackerEvent trackerEvent) {
            this.message = message;
            this.title = title;
            this.content = content;
            this.trackerEvent = trackerEvent;
        }
    }

}
