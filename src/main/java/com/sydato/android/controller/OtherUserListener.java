/*
 * Adapts OtherAdapter's connect callback to ConnectionCreator, which runs the request for the
 * guide and fragment given at construction. The hosting fragment must forward its activity results
 * to onActivityResult so the creator can finish the request.
 */
package com.sydato.android.controller;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sydato.android.Connection;
import com.sydato.android.appguidedatabase.Attendee;
import com.sydato.android.ui.adapter.OtherAdapter;

/**
 * Connect on an attendee of the guide starts a new connection request, through card selection.
 */
public class OtherUserListener implements OtherAdapter.Listener {

    private final ConnectionCreator creator;

    public OtherUserListener(int guideId, Fragment fragment) {
        creator = new ConnectionCreator(guideId, fragment);
    }

    @Override
    public void onConnect(Attendee attendee) {
        // Only the attendee's id, names, avatar, cover and gender are known here, so the remaining
        // five Connection fields are null.
        creator.create(new Connection(attendee.getId(), attendee.getFirstName(), attendee.getLastName(),
                attendee.getAvatarUrl(), attendee.getCoverUrl(), attendee.getGender(), null, null, null, null, null));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return creator.onActivityResult(requestCode, resultCode, data);
    }
}
