package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.Note;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.model.AllNotesShareable;
import com.sydato.android.network.AsyncListLoader;
import com.sydato.android.network.AsyncNoteLoader;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.ui.adapter.NotesAdapter;
import com.sydato.android.ui.view.NotesFragmentView;
import com.sydato.android.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * All notes of the guide, newest first; a tap opens one in the note editor, the add button starts
 * a note of its own, and Share sends them all as one text.
 */
public class NotesFragment extends GuideFragment implements NotesFragmentView.Listener, AsyncListLoader.Listener<Note> {

    private NotesFragmentView fragmentView;
    private NotesAdapter adapter;
    /**
     * The list is empty until the first load, so sharing before then sends no notes.
     */
    private List<Note> notes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notes, container, false);
        fragmentView = new NotesFragmentView(view);
        // The session was set in GuideFragment.onCreate, before this view was made.
        adapter = new NotesAdapter(getActivity(), session);
        fragmentView.setAdapterIfNull(adapter, this);
        return view;
    }

    /** Loaded again on every return, so a note edited or deleted on its own screen shows as it is. */
    @Override
    public void onResume() {
        super.onResume();
        fragmentView.showNoResults(false);
        fragmentView.showLoading(true);
        // A new session each time: a kept one would hand back its cached, stale notes.
        new AsyncNoteLoader(this, new GuidebookDatabase(getActivity()).newAppSession(), getGuide().getGuideId()).execute();
    }

    @Override
    public void onListLoaded(List<Note> result) {
        // The notes are kept so that Share sends the list as last loaded.
        notes = result;
        adapter.setNotes(result);
        fragmentView.showLoading(false);
        fragmentView.showNoResults(result.isEmpty());
    }

    @Override
    public void onItemClick(int position) {
        Note note = adapter.getItem(position);
        // The editor takes the note id as a string.
        EditDetailsNoteActivity.start(getActivity(), note.getType(), String.valueOf(note.getId()), note.getGuideId());
    }

    /** A note of its own belongs to no session or place; its id only has to be new. */
    @Override
    public void addNewCustomNote() {
        // The current timestamp from SystemTimestampProvider becomes the new note's id.
        EditDetailsNoteActivity.start(getActivity(), Constants.TYPE_CUSTOM,
                String.valueOf(new SystemTimestampProvider().getTimestamp()), getGuide().getGuideId());
    }

    @Override
    protected Sharer.Shareable getShareable() {
        // This is built when Share is used, from the notes loaded by then.
        return new AllNotesShareable(getActivity(), notes, getGuide().getName(), getGuide().getDatabase(getActivity()));
    }
}
