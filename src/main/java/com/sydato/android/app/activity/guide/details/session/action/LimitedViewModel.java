/*
 * Describes the action button and status line for sessions with limited spaces. It combines
 * capacity state, built from the spaces remaining, the capacity and the waitlist flag, with the
 * user's registration state, built from a status code. Most methods first check for a registration
 * or unregistration request in progress, then choose text, icon or the enabled flag from the
 * capacity state. Button icons are hidden while the user is signed out or a request is running.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;
import com.sydato.android.app.activity.guide.details.session.EventStatusViewModel;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.appcore.R;

public class LimitedViewModel extends DefaultViewModel {

    private final EventStatusViewModel eventStatus;
    private final RegisterStatusViewModel registerStatus;
    private final boolean loggedIn;

    @Override
    public String getStatusString() {
        String status;

        // While a request is running, the status is an empty string, not null.
        if (registerStatus.isRegistering() || registerStatus.isUnregistering()) {
            status = "";
        } else if (eventStatus.isOpenRegistration()) {
            int spaces = eventStatus.spacesRemain;
            int cap = eventStatus.maxCapacity;
            // For example, 1 space left of 20 uses the singular string with only the capacity 20.
            // With 5 of 20 left, both 5 and 20 are passed.
            if (spaces == 1) {
                status = this.context.getString(R.string.ATTENDANCE_COUNTING_SPACES_REMAIN_ONE, cap);

            } else {
                status = this.context.getString(R.string.ATTENDANCE_COUNTING_SPACES_REMAIN, spaces, cap);
            }
        } else {
            // Without open registration, the message depends on the waitlist and full states. If
            // neither applies, the text says availability is still being checked.
            if (eventStatus.isOpenWaitlist()) {
                if (registerStatus.isRegistered()) {
                    status = this.context.getString(R.string.SESSION_FULL_WAITLIST);
                } else {
                    status = this.context.getString(R.string.SESSION_FULL);
                }
            } else if (eventStatus.isEventFull()) {
                status = this.context.getString(R.string.WAITLIST_UNAVAILABLE);

            } else {
                status = this.context.getString(R.string.CHECKING_AVAILABILITY);
            }
        }

        return status;
    }

    @Override
    public int getStatusIcon() {
        // The icon follows the added state only when no request is running.
        boolean highlighted = (registerStatus.isRegistering() || registerStatus.isUnregistering()) ? false : this.added;
        int icon = 0;

        if(!registerStatus.isRegistering() && !registerStatus.isUnregistering()) {
            if(eventStatus.isOpenRegistration()){
                if (highlighted) {
                    icon = R.drawable.ic_fb_spaces_available_highlighted;
                } else {
                    icon = R.drawable.ic_fb_spaces_available;
                }
            } else if (eventStatus.isOpenWaitlist() || eventStatus.isEventFull()) {
                if (highlighted) {
                    icon = R.drawable.ic_fb_space_full_highlight;
                } else {
                    icon = R.drawable.ic_fb_space_full;
                }
            }
        }
        // 0 means no icon. It results during a request or when none of the three capacity states
        // applies.
        return icon;
    }

    @Override
    public boolean isEnabled() {
        // The button is enabled when the event has room by both models, or the user is already
        // registered or waitlisted, and also the status is not the initial one and no request is
        // running. For example, on a full event a registered, idle user can still press the button
        // to unregister.
        return (!eventStatus.isEventFull() && !registerStatus.isEventFull() || registerStatus.isRegistered() || registerStatus.isWaitlisted())
                && !eventStatus.isInitialStatus() && !registerStatus.isRegistering() && !registerStatus.isUnregistering();
    }

    @Override
    public boolean shouldShowProgressIndicator() {
        return registerStatus.isRegistering() || registerStatus.isUnregistering();
    }

    @Override
    public boolean shouldShowStatusProgressIndicator() {
        // A spinner shows in the status area for a signed-in user when no status icon was found
        // and no request is running. This is the case where the status text says availability is
        // still being checked.
        return this.loggedIn && this.getStatusIcon() == 0
                && !registerStatus.isRegistering() && !registerStatus.isUnregistering();
    }

    public LimitedViewModel(SessionDetailsContext context, int spacesRemaining, int maxCapacity, boolean isWaitlist,
                            boolean loggedIn, boolean added, int registerStatus) {
        super(added, context);
        this.eventStatus = new EventStatusViewModel(spacesRemaining, maxCapacity, isWaitlist);
        this.loggedIn = loggedIn;
        this.registerStatus = new RegisterStatusViewModel(registerStatus);
    }

    @Override
    protected String getMainAddText() {
        String text;

        // The sign-in prompts are checked before the progress states, so a signed-out user sees
        // them first.
        if(!loggedIn && eventStatus.isOpenWaitlist() && !eventStatus.isOpenRegistration()) {
            text = this.context.getString(R.string.SIGN_IN_TO_JOIN_WAITLIST);
        } else if (!loggedIn && eventStatus.isOpenRegistration()) {
            text = this.context.getString(R.string.SIGN_IN_TO_REGISTER);
        } else if (registerStatus.isRegistering()) {
            text = this.context.getString(R.string.REGISTERING_IN_PROGRESS);
        } else if (registerStatus.isUnregistering()) {
            text = this.context.getString(R.string.UNREGISTERING);
        } else if (eventStatus.isOpenWaitlist() && !eventStatus.isOpenRegistration()) {
            text = this.context.getString(R.string.JOIN_WAITLIST);
        } else if (eventStatus.isEventFull()) {
            text = this.context.getString(R.string.SESSION_FULL);
        } else {
            text = this.context.getString(R.string.REGISTER_FOR_SESSION);
        }
        return text;
    }

    @Override
    protected String getMainRemoveText() {
        String text;
        if (registerStatus.isRegistering()) {
            text = this.context.getString(R.string.REGISTERING_IN_PROGRESS);
        } else if (registerStatus.isUnregistering()) {
            text = this.context.getString(R.string.UNREGISTERING);
        } else {
            // Registered users and the fallback case both get UNREGISTER. Only waitlisted users
            // see the exit-waitlist text.
            if (registerStatus.isRegistered()) {
                text = this.context.getString(R.string.UNREGISTER);
            } else if (registerStatus.isWaitlisted()) {
                text = this.context.getString(R.string.EXIT_WAITLIST);
            } else {
                text = this.context.getString(R.string.UNREGISTER);
            }
        }
        return text;
    }

    @Override
    protected int getMainAddIcon() {
        // The add icon is hidden while signed out, while a request is running, or when the event
        // is full.
        return this.loggedIn && !registerStatus.isRegistering()
                && !registerStatus.isUnregistering() && !eventStatus.isEventFull()
                ? R.drawable.button_icon_add
                : 0;
    }

    @Override
    protected int getMainRemoveIcon() {
        return this.loggedIn && !registerStatus.isRegistering()
                && !registerStatus.isUnregistering() ? R.drawable.attending_check
                : 0;
    }
}
