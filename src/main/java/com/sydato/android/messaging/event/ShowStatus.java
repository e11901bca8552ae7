package com.sydato.android.messaging.event;

import twitter4j.Status;

/**
 * Post an event to have a status view shown
 */
public class ShowStatus extends Event {

    /**
     * The twitter4j status to show.
     */
    public final Status status;

    public ShowStatus(Status status) {
        this.status = status;
    }
}
