/*
 * Lists the user's notes, each row headed by the name of the event or point of interest the note
 * is attached to, or by a fixed own-note label, above the note's text. Names are loaded through
 * the DAO session each time a row is bound; nothing is cached.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydato.android.Note;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes rows: the session or place a note belongs to (a note of its own has none), and the note.
 */
public class NotesAdapter extends BaseAdapter {

    private final Context context;
    private final DaoSession session;
    /**
     * Starts empty so getCount works before setNotes; setNotes keeps the given list itself, not a
     * copy.
     */
    private List<Note> notes = new ArrayList<>();

    public NotesAdapter(Context context, DaoSession session) {
        this.context = context;
        this.session = session;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Note getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the note's row id as the item id, not its position.
        return getItem(position).getRowId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when no recycled row is passed in.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_note, parent, false);
        }
        Note note = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(getName(note));
        ((TextView) view.findViewById(R.id.text)).setText(note.getContent());
        return view;
    }

    private String getName(Note note) {
        if (note.getType() == Constants.TYPE_EVENT) {
            // note.getId() is used as the key of the attached event here; if no event has that
            // key, the title is empty.
            GuideEvent event = session.getGuideEventDao().load(note.getId());
            return event == null ? "" : event.getName();
        } else if (note.getType() == Constants.TYPE_POI) {
            GuidePoi poi = session.getGuidePoiDao().load(note.getId());
            return poi == null ? "" : poi.getName();
        }
        // Any type other than event or POI gets the own-note label.
        return context.getString(R.string.NOTE_OWN);
    }
}
