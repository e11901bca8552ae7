package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.Note;
import com.sydato.android.NoteDao;
import com.sydato.android.controller.sync.SystemTimestampProvider;

import de.greenrobot.dao.query.Query;

/**
 * This is a helper object that gets and creates notes objects. This is a database helper
 *
 */
public class NotesHelper {

    private NoteDao dao;

    /**
     * Constructor that initializes the note database access object.
     *
     * @param context
     */
    public NotesHelper (Context context) {
        GuidebookDatabase db = new GuidebookDatabase (context);
        DaoSession session = db.newAppSession();
        dao = session.getNoteDao ();
    }

    /**
     * Get the note with the given type and id.
     * @param type
     * @param id
     * @return A note if it exists in the database. Otherwise, the value is null.
     */
    public Note getNote (int type, String id) {
        // Throws if more than one note has the same type and id.
        Query<Note> query = dao.queryBuilder ()
                .where (NoteDao.Properties.Type.eq(type))
                .where (NoteDao.Properties.Id.eq(id))
                .build ();
        return query.unique();
    }

    /**
     * Create a new note object. The caller must call update in order to change the note's
     * content or the edited time stamp.
     * @param type The type of corresponds to the value contained in each object. This means
     *             we can use the same id for multiple types of objects in the app, e.g.
     *             map guide page and contacts page.
     * @param id The id that corresponds to the id of the corresponding object in the guide,
     *           e.g. Venue.
     * @param guideId The guide id of the guide coming from server.
     * @return A note object with default content and edited columns.
     */
    public Note createNote (int type, String id, int guideId) {
        Note note = new Note ();
        note.setType (type);
        note.setId(Long.valueOf(id));
        note.setGuideId(guideId);
        note.setEdited(new SystemTimestampProvider().getTimestamp());
        // Starts with empty content and is not saved until update() is called.
        note.setContent("");
        return note;
    }

    /**
     * Update the given note as well as the edited field.
     * @param note The note to be updated.
     */
    public void update (Note note) {
        // update the edited time stamp.
        note.setEdited(new SystemTimestampProvider().getTimestamp());
        // update the database -- inserts if the note does not exist
        dao.insertOrReplace (note);
    }

    /**
     * Delete the given note.
     * @param note The note object to delete from the database.
     */
    public void delete (Note note) {
        // Deleting a note that is not stored does nothing instead of failing.
        if (null != dao.load(note.getRowId())) {
            dao.delete(note);
        }
    }
}
