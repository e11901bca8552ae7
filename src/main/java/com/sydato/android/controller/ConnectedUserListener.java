/*
 * Handles accept, reject and cancel actions on connected users in a list. Accepting marks the
 * connection active and starts card selection through a ConnectionCreator tied to the fragment.
 * Rejecting and cancelling both queue the same request to delete the connection. The fragment must
 * forward onActivityResult here so the chosen card reaches the creator.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sydato.android.Connection;
import com.sydato.android.network.DeleteConnectionRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.ui.adapter.ConnectedUserAdapter;

public class ConnectedUserListener implements ConnectedUserAdapter.Listener {

    private final ConnectionCreator creator;
    private final Context context;

    public ConnectedUserListener(Fragment fragment) {
        this.context = fragment.getActivity().getApplicationContext();
        // No guide id is given, so the creator later builds its request through the accept path,
        // without a guide or greeting.
        creator = new ConnectionCreator(fragment);
    }

    @Override public void onAccept(Connection user) {
        user.setState("active");
        creator.create(user);
    }

    @Override public void onReject(Connection user) {
        DeleteConnectionRequest request = DeleteConnectionRequest.make(user, context);
        RequestQueue.getInstance().queue(request);
    }

    @Override public void onCancel(Connection user) {
        DeleteConnectionRequest request = DeleteConnectionRequest.make(user, context);
        RequestQueue.getInstance().queue(request);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return creator.onActivityResult(requestCode, resultCode, data);
    }
}
