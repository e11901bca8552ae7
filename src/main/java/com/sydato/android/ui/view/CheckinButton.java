/*
 * Runs a check-in toggle for one guide. The label shows ATTENDING or CHECK_IN from a cached
 * attendance flag, a click asks a Listener whether to proceed and then shows a pending state, and
 * attendance data passed to update settles the button. A nested observer of the current user
 * tracks login, fetching attendance again on login and clearing it on logout. The owner should
 * call deleteObservers when finished, because the constructor registers with the shared
 * CurrentUserState instance.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sydato.android.CurrentUser;
import com.sydato.android.appcore.R;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.CheckInRequest;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.SessionState;

import org.json.JSONObject;

public class CheckinButton implements SmartObserver<JSONObject> {
    private final Button checkinButton;
    private final ProgressBar buttonLoading;
    private UserStateListener userListener;
    private int guideId;
    private boolean attending;
    private Context context;
    private Listener listener;

    public CheckinButton(View view, int guideId) {
        this.context = view.getContext();
        this.guideId = guideId;

        this.checkinButton = (Button) view.findViewById(R.id.attendButton);
        this.buttonLoading = (ProgressBar) view.findViewById(R.id.buttonLoading);

        // Login state starts from the session and afterwards follows CurrentUserState
        // notifications.
        this.userListener = new UserStateListener(this.checkinButton, SessionState.getInstance(this.context).isUserLoggedIn());
        CurrentUserState.getInstance(this.context).addObserver(this.userListener);

        this.setOnClickListener();

        // The first label comes from locally stored attendance, before any server fetch.
        this.attending = CurrentUserAttendingEvents.getInstance(this.context).getAttendance(this.guideId);
        this.setText();
    }

    /**
     * Any notification ends the pending state. If data has a key equal to guideId as a string,
     * that value becomes the attendance; otherwise, and for null data, attendance is fetched again
     * while logged in. For guideId 42, {"42": true} shows ATTENDING, while {"7": true} starts a
     * fetch.
     */
    @Override
    public void update(JSONObject data) {
        this.checkinButton.setEnabled(true);
        this.buttonLoading.setVisibility(View.GONE);

        if (data != null) {
            String guideIdString = String.valueOf(this.guideId);
            if (data.has(guideIdString)) {
                this.attending = data.optBoolean(guideIdString);
                this.setText();
            } else {
                this.startGetAttendanceRequest();
            }
        } else {
            this.startGetAttendanceRequest();
        }
    }

    private void startGetAttendanceRequest() {
        // Skipped when logged out, leaving the current label unchanged.
        if (this.userListener.isUserLoggedIn()) {
            AccountApi api = ApiUtil.newApi(this.context.getApplicationContext());
            new CheckInRequest.GetAttendance(context, guideId).execute(api);
        }
    }

    public void setText() {
        if (this.attending) {
            this.checkinButton.setSelected(true);
            this.checkinButton.setText(this.context.getString(R.string.ATTENDING));
        } else {
            this.checkinButton.setSelected(false);
            this.checkinButton.setText(this.context.getString(R.string.CHECK_IN));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void setOnClickListener() {
        this.checkinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the requested new state, the opposite of the current one.
                // With no listener, or when it returns false, the button stays unchanged.
                // attending is not changed here, so the label stays CHECKING_IN or CHECKING_OUT
                // until setText next runs.
                if (listener != null && listener.onCheckinButtonClicked(guideId, !attending)) {
                    // Don't override button's state unless directed to
                    checkinButton.setEnabled(false);
                    buttonLoading.setVisibility(View.VISIBLE);
                    if (attending) {
                        checkinButton.setText(R.string.CHECKING_OUT);
                    } else {
                        checkinButton.setText(R.string.CHECKING_IN);
                    }
                }
            }
        });
    }

    /**
     * Call this when the button is discarded, so the shared instances drop their references to it.
     */
    public void deleteObservers() {
        CurrentUserAttendingEvents.getInstance(this.context).deleteObserver(this);
        CurrentUserState.getInstance(this.context).deleteObserver(this.userListener);
    }

    private class UserStateListener implements SmartObserver<CurrentUser> {
        private boolean isUserLoggedIn;
        private final Button checkinButton;

        public UserStateListener(Button checkinButton, boolean isUserLoggedIn) {
            this.checkinButton = checkinButton;
            this.isUserLoggedIn = isUserLoggedIn;
        }

        public boolean isUserLoggedIn() {
            return this.isUserLoggedIn;
        }

        /**
         * A non-null user counts as logged in and starts a fresh attendance fetch. Null marks the
         * user logged out and resets the label to CHECK_IN.
         */
        @Override
        public void update(CurrentUser currentUser) {
            if (currentUser != null) {
                this.isUserLoggedIn = true;
                CheckinButton.this.startGetAttendanceRequest();
            } else {
                this.isUserLoggedIn = false;
                attending = false;
                CheckinButton.this.setText();
            }
        }
    }

    public interface Listener {
        /**
         * If false is returned, the button will not be toggled.
         */
        public boolean onCheckinButtonClicked(int guideId, boolean attending);
    }
}
