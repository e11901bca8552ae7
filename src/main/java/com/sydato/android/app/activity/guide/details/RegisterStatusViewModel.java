/*
 * Wraps one integer status code and answers which of six registration states it represents.
 */
package com.sydato.android.app.activity.guide.details;

/**
 * Captures the registration status of the details item
 */
public class RegisterStatusViewModel {

    /**
     * Negative codes mark transitions in progress and positive codes mark settled states; any
     * other value makes every predicate return false.
     */
    public static final int REGISTERING = -1;
    public static final int UNREGISTERING = -2;
    public static final int REGISTERED = 1;
    public static final int WAITLISTED = 2;
    public static final int UNREGISTERED = 3;
    public static final int EVENT_FULL = 4;

    private final int status;

    public RegisterStatusViewModel(int status) {
        this.status = status;
    }

    public boolean isUnregistering() {
        return UNREGISTERING == status;
    }

    public boolean isRegistering() {
        return REGISTERING == status;
    }

    public boolean isRegistered() {
        return REGISTERED == status;
    }

    public boolean isWaitlisted() {
        return WAITLISTED == status;
    }

    public boolean isUnregistered() {
        return UNREGISTERED == status;
    }

    public boolean isEventFull() {
        return EVENT_FULL == status;
    }

}
