package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.appcore.R;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.view.MessageGrid;

import de.greenrobot.event.EventBus;

/**
 * The messages of one inbox (the "id" argument), fetched anew each time the screen is made.
 */
public class InboxFragment extends GuideFragment {

    private MessageGrid grid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);
        // The app-wide session, which MessageActivity also uses, so a message marked read shows so here.
        grid = new MessageGrid((int) Util.getLong(getArguments(), "id"), getGuide(), Persistence.APP_SESSION.get(), view);
        // Each new view has a new grid. It is registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(grid);
        grid.update();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(grid);
        super.onDestroyView();
    }
}
