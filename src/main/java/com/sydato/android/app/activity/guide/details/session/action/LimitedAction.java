/*
 * An Action that asks for confirmation in an unregister dialog before removing, and that sends a
 * signed-out user to sign in before an add finishes. The class acts as its own yes/no listener:
 * onPositive runs the base toggle, and both answers dismiss the dialog. After sign-in,
 * handleActivityResult checks the stored user again and re-enters onUserFinishAdding with the
 * alertValue still kept.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.sydato.android.app.activity.SignInActivity;
import com.sydato.android.app.fragment.UnregisterDialogFragment;
import com.sydato.android.app.fragment.YesNoDialogFragment;
import com.sydato.android.persistence.CurrentUserState;

/**
 * Class to add events to a user's itinerary when the user
 * must be logged into an account in order to add an event.
 * Begins a series of dialog boxes which culminate to launch
 * the sign-in activity.
 */
public class LimitedAction extends Action implements YesNoDialogFragment.YesNoListener {

    private static final int REQUEST_CODE = 10;

    private boolean loggedIn;

    /**
     * This keeps its own copy of the flag because the field in Action is private.
     */
    private final boolean added;
    private UnregisterDialogFragment dialog;

    @Override
    public void run() {
        if (added) {
            // Removal waits for the user to confirm. The base run is reached only through
            // onPositive.
            showConfirmation();
        } else {
            super.run();
        }
    }

    public LimitedAction(SessionActionView view, boolean added, boolean loggedIn) {
        super(view, added);
        this.loggedIn = loggedIn;
        this.added = added;
    }

    @Override
    public void onPositive() {
        // onPositive is only reached from the dialog shown when added is true, so super.run takes
        // its remove branch here.
        super.run();

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onNegative() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onUserFinishAdding() {
        if (loggedIn) {
            super.onUserFinishAdding();
        } else {
            if(alertValue != -1) {
                // A signed-out user is sent to sign in instead of getting an alarm. alertValue is
                // not reset, so the choice is still there when the result comes back.
                SignInActivity.startForResult(activity, "", REQUEST_CODE);
            }
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK.
        if (requestCode == REQUEST_CODE && resultCode == -1) {
            // If no user is stored even after sign-in, loggedIn stays false and onUserFinishAdding
            // launches sign-in again.
            loggedIn = CurrentUserState.getInstance(this.context).getData() != null;
            onUserFinishAdding();
        } else {
            // Any other result abandons the add and clears the menu choice.
            alertValue = 0;
        }
    }

    private void showConfirmation() {
        FragmentManager fm = activity.getSupportFragmentManager();
        // A dialog already present under this tag is reused, so the listener is attached to that
        // existing fragment.
        this.dialog = (UnregisterDialogFragment) fm.findFragmentByTag("UNREGISTER_DIALOG");
        if (this.dialog == null) {
            this.dialog = UnregisterDialogFragment.create();
        }

        this.dialog.setListener(this);
        this.dialog.show(fm, "UNREGISTER_DIALOG");
    }
}
