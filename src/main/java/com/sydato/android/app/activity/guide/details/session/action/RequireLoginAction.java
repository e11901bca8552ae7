package com.sydato.android.app.activity.guide.details.session.action;

import android.content.Intent;

import com.sydato.android.app.activity.SignInActivity;
import com.sydato.android.persistence.CurrentUserState;

/**
 * Class to add events to a user's itinerary when the user
 * must be logged into an account in order to add an event.
 * Begins a series of dialog boxes which culminate to launch
 * the sign-in activity.
 */
public class RequireLoginAction extends Action {

    /**
     * Matched against the result in handleActivityResult.
     */
    private static final int REQUEST_CODE = 10;

    private boolean loggedIn;

    public RequireLoginAction(SessionActionView view, boolean added, boolean loggedIn) {
        super(view, added);
        this.loggedIn = loggedIn;
    }

    @Override
    protected void onUserFinishAdding() {
        if (loggedIn) {
            super.onUserFinishAdding();
        } else {
            if(alertValue != -1) {
                // -1 means no alert was chosen, so sign-in is not started.
                SignInActivity.startForResult(activity, "", REQUEST_CODE);
            }
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; anything else drops the pending alert choice.
        if (requestCode == REQUEST_CODE && resultCode == -1) {
            // Re-checked because a successful result may still leave no current user.
            loggedIn = CurrentUserState.getInstance(this.context).getData() != null;
            onUserFinishAdding();
        } else {
            alertValue = 0;
        }
    }
}
