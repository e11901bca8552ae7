/*
 * Edits the note attached to a content item, found or created through NotesHelper from the
 * activity's intent extras. Unlike the base fragment, the text comes from the stored note and save
 * writes to the helper instead of returning an activity result. A newly created note queues a
 * NoteTaken event. The event is sent only on save and dropped on discard or delete, with
 * createdNewNote guarding both paths.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;

import com.sydato.android.Note;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.NoteShareable;
import com.sydato.android.persistence.NotesHelper;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.Constants;

public class EditDetailsNoteFragment extends EditNoteFragment {

    public NotesHelper helper;
    public Note note;
    private boolean createdNewNote = false;

    @Override
    public String getNoteText() {
        // The note loads on first request. The base onCreateView calls this, so save, hasChanged,
        // deleteNote and shareNote can rely on note and helper being set.
        if (note == null) {
            note = getNote();
        }

        return note.getContent();
    }

    public Note getNote() {
        Bundle bundle = getActivity().getIntent().getExtras();
        int guideId = bundle.getInt("guideId");
        int type = bundle.getInt("type");
        String parentId = bundle.getString("id");
        // The id extra may be a string or an int. An int id is converted to its string form, and a
        // missing id becomes "-1".
        if (parentId == null) {
            parentId = String.valueOf(bundle.getInt("id", -1));
        }

        helper = new NotesHelper(getActivity());
        Note note = helper.getNote(type, parentId);
        if (note == null) {
            note = helper.createNote(type, parentId, guideId);
            createdNewNote = true;

            AnalyticsTrackerUtil.enqueueTrackingEvent(new TrackerEventBuilder()
                    .setEvent("NoteTaken")
                    .addProperty("content_id", note.getId())
                    .addProperty("content_type", Constants.intTypeToString(note.getType()))
                    .addProperty("guide_id", note.getGuideId())
                    .build());

            EditDetailsNoteActivity editActivity = ((EditDetailsNoteActivity) getActivity());
            // The host activity must be an EditDetailsNoteActivity; it is told here that the note
            // is new.
            editActivity.setTitle(true);
        }

        return note;
    }

    @Override
    public void save() {
        note.setContent(view.getNote());
        helper.update(note);
        // Tracking comes after the update, so NoteTaken is sent only for a note that was actually
        // written.
        trackNewNote();
    }

    @Override
    public void discard() {
        cancelTracking();
    }

    @Override
    public boolean hasChanged() {
        return !view.getNote().equals(note.getContent());
    }

    public void deleteNote() {
        helper.delete(note);
        cancelTracking();
    }

    public void shareNote() {
        String moduleTitle = getActivity().getIntent().getExtras().getString("noteTitle");
        Sharer sharer = new Sharer(getActivity());
        sharer.share(new NoteShareable(getActivity(), note, moduleTitle));
    }

    private void cancelTracking() {
        if (createdNewNote) {
            AnalyticsTrackerUtil.dequeueTrackingEvent("NoteTaken");
        }

        // The flag is cleared on both paths so the queued event is handled at most once.
        createdNewNote = false;
    }

    private void trackNewNote() {
        if (createdNewNote) {
            TrackerEvent noteTaken = AnalyticsTrackerUtil.dequeueTrackingEvent("NoteTaken");
            if (noteTaken != null) {
                AnalyticsTrackerUtil.trackEvent(noteTaken);
            }
        }

        createdNewNote = false;
    }
}
