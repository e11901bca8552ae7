/*
 * Fragment counterpart of DetailsActivity: it inflates the details layout for its fixed type,
 * guide and id, then adds notes and share menu entries at positions 0 and 1.
 */
package com.sydato.android.app.activity.guide.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.activity.guide.ModuleFragment;
import com.sydato.android.app.activity.guide.NotesMenuItem;

public abstract class DetailsFragment extends ModuleFragment {

    /**
     * Set once by the subclass constructor and passed to DetailsLayout to choose which kind of
     * details to show.
     */
    private final int type;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = DetailsLayout.inflate(getActivity(), inflater, container, type, guideId, id);

        // Add notes
        NotesMenuItem.addIfHasNotes(getActivity(), contentView, guideId, menuObservable, 0);
        DetailsLayout.addShareButton(getActivity(), contentView, guideId, menuObservable, 1);

        return contentView;
    }

    protected DetailsFragment(int type) {
        this.type = type;
    }

}
