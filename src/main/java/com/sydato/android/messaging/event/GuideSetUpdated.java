package com.sydato.android.messaging.event;

/**
 * These events are posted to the default bus, and are intended as notifications
 * to anybody who's listening.
 */
public class GuideSetUpdated extends Event {
    /**
     * Carries no data; listeners reload the guide set themselves.
     */
    public GuideSetUpdated() {
    }
}
