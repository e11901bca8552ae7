/*
 * Adapts a Note for sharing. The constructor copies the note's content, a caller-given title, a
 * localized share message and the guide id, and the getters return those copies. getTrackerEvent
 * builds a new SocialShare analytics event on every call.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.Note;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;

public class NoteShareable implements Sharer.Shareable {
    public NoteShareable(Context context, Note note, String title) {
        this.content = note.getContent();
        this.noteTitle = title;
        this.message = context.getString(R.string.SHARE_NOTE_MESSAGE);
        // The guide id is unboxed with intValue and then widened into the long field, so
        // getGuideId must not return null here.
        this.guideId = note.getGuideId().intValue();
    }

    @Override
    public String getShareMessage() {
        return message;
    }

    @Override
    public String getTitle() {
        return noteTitle;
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
                .addProperty("content_type", "Note")
                .addProperty("content_id", "")
                .build();
    }

    private final String content;
    private final String noteTitle;
    private final long guideId;
    private final String message;
}
