/*
 * Loads the notes of one guide through the DaoSession in the background and passes them, sorted,
 * to the listener given to the base class.
 */
package com.sydato.android.network;

import com.sydato.android.DaoSession;
import com.sydato.android.Note;
import com.sydato.android.NoteDao;

import java.util.Collections;
import java.util.List;

public class AsyncNoteLoader extends AsyncListLoader<Note> {

    private DaoSession daoSession;
    private int guideId;
    
    public AsyncNoteLoader(Listener<Note> listener, DaoSession daoSession, int guideId) {
        super(listener);
        this.daoSession = daoSession;
        this.guideId = guideId;
    }

    @Override
    protected List<Note> doInBackground(Void... params) {
        List<Note> result = daoSession.getNoteDao().queryBuilder()
                .where(NoteDao.Properties.GuideId.eq(guideId))
                .list();
        // Sorts the query's list in place by Note's natural order, which Collections.sort requires
        // Note to define; an empty result stays empty.
        Collections.sort(result);
        return result;
    }
    
}
