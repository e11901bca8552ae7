/*
 * Builds share data for an album from an AlbumFragment: a share prompt, an email subject naming
 * the guide, and a link built from the guide and album ids. Every value is fixed in the
 * constructor, so the getters only return it. getTrackerEvent reports a SocialShare event with
 * content type Album.
 */
package com.sydato.android.model;

import com.sydato.android.app.fragment.AlbumFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;

public class AlbumShareable implements Sharer.Shareable {

    private final long guideId;
    private final long albumId;
    private final String title;
    private final String content;
    private final String message;

    public AlbumShareable(AlbumFragment fragment) {
        message = fragment.getString(R.string.SHARE_ON);
        title = fragment.getString(R.string.SHARE_MESSAGE_ALBUM_EMAIL_SUBJECT, fragment.getGuide().getName());
        // Example: guide 12 and album 345 give a link ending in /guide/12/album/345.
        content = "http://share.example"
                + "/guide/" + fragment.getGuide().getGuideId()
                + "/album/" + fragment.album.id;

        // Kept as numbers for the tracker event's guide_id and content_id properties.
        guideId = fragment.getGuide().getGuideId();
        albumId = fragment.album.id;
    }

    @Override
    public String getShareMessage() {
        return message;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public TrackerEvent getTrackerEvent() {
        return new TrackerEventBuilder()
                .setEvent("SocialShare")
                .addProperty("guide_id", guideId)
                .addProperty("content_type", "Album")
                .addProperty("content_id", albumId)
                .build();
    }

}
