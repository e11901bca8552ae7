/*
 * Hosts the card editor and registers itself with EditCardActivity, which forwards save, delete
 * and add-field calls to the EditCardFragmentView. The instance is retained. onDestroyView copies
 * the view's state out, and onCreateView passes it into the next view, so edits in progress
 * survive a rebuild.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.activity.EditCardActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.EditCardViewState;
import com.sydato.android.ui.view.EditCardFragmentView;

public class EditCardFragment extends Fragment {
    private EditCardFragmentView view;
    private EditCardViewState    state;


    public EditCardFragment() {
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        ((EditCardActivity)getActivity()).setFragmentVariable(this);

        View view = inflater.inflate(R.layout.fragment_edit_card, container, false);
        this.view = new EditCardFragmentView(view, getActivity(), getCardId(), state);
        return view;
    }


    @Override
    public void onDestroyView() {
        state = view.getState();
        super.onDestroyView();
    }


    private String getCardId() {
        // The fragment must be created with arguments holding the card id; getArguments is
        // dereferenced directly.
        return getArguments().getString("cardId");
    }


    public boolean save() {
        return view.save();
    }


    public void delete() {
        view.delete();
    }


    public void addField(String title) {
        view.addField(title, null, -1);
    }
}
