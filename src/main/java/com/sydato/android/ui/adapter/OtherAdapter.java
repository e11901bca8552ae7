/*
 * Fills attendee rows through PublicUserAdapter, with this adapter's own row layout and a
 * PublicUserView per row. setListener wraps the caller's connect callback in an ActionListener, so
 * only the Connect action reaches it. getActionButtonState shows YOU on the signed-in user's row
 * and NOT_CONNECTED on every other row.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.View;

import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.Attendee;
import com.sydato.android.model.Action;
import com.sydato.android.model.ActionButtonState;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.ui.view.IPublicUserView;
import com.sydato.android.ui.view.PublicUserView;

/**
 * Attendees the user is not connected with: each row offers Connect, and the user's own row is
 * marked as theirs.
 */
public class OtherAdapter extends PublicUserAdapter<Attendee> {

    /**
     * Passes the Connect action on; an attendee row offers no other action.
     */
    private static class ActionListener implements PublicUserAdapter.Listener<Attendee> {
        private final OtherAdapter.Listener listener;

        @Override
        public void onAction(Action action, Attendee attendee) {
            // Any other action from a row is dropped here.
            if (action == Action.CONNECT) {
                listener.onConnect(attendee);
            }
        }

        private ActionListener(OtherAdapter.Listener listener) {
            this.listener = listener;
        }
    }

    public void setListener(Listener listener) {
        // Calls the base class's setListener with the wrapper, not with the caller's listener
        // itself.
        setListener(new ActionListener(listener));
    }

    public interface Listener {
        void onConnect(Attendee attendee);
    }

    public OtherAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getResource() {
        return R.layout.view_other_attendee;
    }

    @Override
    protected IPublicUserView makeTag(View view) {
        return new PublicUserView(view);
    }

    @Override
    protected ActionButtonState getActionButtonState(Attendee user) {
        // Compares the attendee's id with the stored current user id; getId() must not be null, or
        // equals throws.
        return user.getId().equals(CurrentUserState.getUserId(context)) ? ActionButtonState.YOU : ActionButtonState.NOT_CONNECTED;
    }
}
