/*
 * Edits a plain note string passed in the "note" intent extra and hands the result back to the
 * calling activity. It registers with EditNoteActivity, which calls hasChanged, save and discard.
 * save returns a copy of the incoming intent with the edited text as RESULT_OK; discard returns
 * RESULT_CANCELED with an empty intent.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.activity.EditNoteActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.EditNoteFragmentView;

public class EditNoteFragment extends Fragment {
    protected EditNoteFragmentView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        ((EditNoteActivity)getActivity()).setFragmentVariable(this);
        View view = inflater.inflate(R.layout.fragment_edit_note, container, false);
        String note = getNoteText();
        this.view = new EditNoteFragmentView(view, note);
        return view;
    }

    /**
     * Subclasses override this to read from another source. hasChanged compares against a fresh
     * call each time.
     */
    protected String getNoteText() {
        return getActivity().getIntent().getExtras().getString("note");
    }

    public boolean hasChanged() {
        return !view.getNote().equals(getNoteText());
    }

    public void save() {
        Intent intent = new Intent(getActivity().getIntent());
        intent.putExtra("note", view.getNote());
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    public void discard() {
        getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
    }
}
