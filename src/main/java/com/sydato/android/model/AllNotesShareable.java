/*
 * Turns a list of notes into one shareable text, with an email subject that names the guide.
 * getContent walks the notes in list order and writes, for each, a dashed header line followed by
 * the note body and blank lines. The header holds the linked event or POI name and the note's edit
 * time. The event and POI DAOs come from the guide database session at construction, and headers
 * look them up by the note's id. getTrackerEvent reports a SocialShare of type Notes, taking the
 * guide id from the first note.
 */
package com.sydato.android.model;

import android.content.Context;
import android.text.format.DateUtils;

import com.sydato.android.Note;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiDao;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Constants;
import com.sydato.android.util.DateUtil;

import java.util.Date;
import java.util.List;

public class AllNotesShareable implements Sharer.Shareable {

    private final List<Note> notes;
    private final String title;
    private final String message;
    private final Context context;
    /**
     * Set once in the constructor from the database session; used only to resolve names for note
     * headers.
     */
    private GuideEventDao eventDao;
    private GuidePoiDao guidePoiDao;

    public AllNotesShareable(Context context, List<Note> notes, String guideName, GuideDatabase db) {
        // The application context is kept instead of the passed one, because it is held for later
        // date formatting.
        this.context = context.getApplicationContext();
        this.title = context.getString(R.string.NOTES_EMAIL_SUBJECT, guideName);
        this.notes = notes;
        this.message = context.getString(R.string.SHARE_NOTES_MESSAGE);

        DaoSession daoSession = db.getSession();
        this.eventDao = daoSession.getGuideEventDao();
        this.guidePoiDao = daoSession.getGuidePoiDao();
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
        // Example: two notes give two blocks, each made of a header line, the body and three
        // newlines; an empty list gives an empty string.
        final StringBuilder content = new StringBuilder();

        for (Note note : notes) {
            appendNoteHeader(note, content);
            content.append(note.getContent());
            content.append("\n\n\n");
        }

        return content.toString();
    }

    @Override
    public TrackerEvent getTrackerEvent() {
        // An empty list sends an empty guide id; otherwise only the first note's guide id is used,
        // and the other notes' ids are not checked.
        final String guideId = notes.isEmpty() ? "" : String.valueOf(notes.get(0).getGuideId());
        return new TrackerEventBuilder()
                .setEvent("SocialShare")
                .addProperty("guide_id", guideId)
                .addProperty("content_type", "Notes")
                .addProperty("content_id", "")
                .build();
    }

    /**
     * Header form: five dashes and a space, an optional "name, " part, the formatted edit time,
     * then a space, five dashes and a newline. Notes that are neither events nor POIs get no name
     * part.
     */
    private void appendNoteHeader(Note note, StringBuilder builder) {
        builder.append("----- ");

        if (note.getType().intValue() == Constants.TYPE_EVENT) {
            builder.append(getEventName(note));
        } else if (note.getType().intValue() == Constants.TYPE_POI) {
            builder.append(getPoiTitle(note));
        }

        // The edited value is taken as epoch milliseconds.
        final String timeStamp = DateUtil.formatDateTime(context, new Date(note.getEdited()),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH);
        builder.append(timeStamp);
        builder.append(" -----\n");
    }

    /**
     * Loads the event whose key equals the note's own id; a missing row yields an empty string, so
     * the header leaves the name out.
     */
    private String getEventName(Note note) {
        GuideEvent e = eventDao.load(note.getId());
        if (e == null) {
            return "";
        } else {
            return e.getName() + ", ";
        }
    }

    /**
     * Same lookup as getEventName, but against the POI table.
     */
    private String getPoiTitle(Note note) {
        GuidePoi poi = guidePoiDao.load(note.getId());
        if (poi == null) {
            return "";
        } else {
            return poi.getName() + ", ";
        }
    }

}
