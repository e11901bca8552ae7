/*
 * Fills a FullListFragment with the attendees from OtherList, shown through an OtherAdapter, with
 * action-bar search. makeAdapter creates the OtherUserListener that the adapter reports to, and
 * that same listener gets the first look at activity results. getUserListener instead returns a
 * separate OtherListener, built anew on each call.
 */
package com.sydato.android.app.fragment;

import android.content.Intent;

import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.Attendee;
import com.sydato.android.controller.ActionBarFilter;
import com.sydato.android.controller.OtherListener;
import com.sydato.android.controller.OtherUserListener;
import com.sydato.android.controller.UserListener;
import com.sydato.android.persistence.FullUserList;
import com.sydato.android.persistence.OtherList;
import com.sydato.android.ui.adapter.OtherAdapter;
import com.sydato.android.ui.adapter.PublicUserAdapter;

/**
 * List of the guide's attendees the user is not connected with.
 */
public class OtherListFragment extends FullListFragment<Attendee> {
    /**
     * Assigned in makeAdapter and read in onActivityResult, so the adapter must be made before any
     * activity result reaches this fragment.
     */
    private OtherUserListener userListener;

    @Override
    protected ActionBarFilter getActionBarFilter() {
        return new ActionBarFilter(R.string.SEARCH_ATTENDEES);
    }

    @Override
    protected int getTitle() {
        return R.string.OTHER_ATTENDEES;
    }

    @Override
    protected FullUserList<Attendee> makeList() {
        return new OtherList(getGuide(), getActivity().getApplicationContext());
    }

    @Override
    protected PublicUserAdapter<Attendee> makeAdapter() {
        OtherAdapter adapter = new OtherAdapter(getActivity());
        userListener = new OtherUserListener(getGuide().getGuideId(), this);
        adapter.setListener(userListener);
        return adapter;
    }

    @Override
    protected UserListener<Attendee> getUserListener() {
        return new OtherListener(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener returns true when it used the result; only when it returns false does the
        // fragment's default handling run.
        if (!userListener.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
