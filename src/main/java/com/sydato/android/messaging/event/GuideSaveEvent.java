package com.sydato.android.messaging.event;

import de.greenrobot.event.EventBus;

/**
 * These events are posted to keep track of guide save/download progress
 */
public class GuideSaveEvent {

    /**
     * The product identifier that ties every save event to one guide.
     */
    public final String productIdentifier;

    public void post() {
        EventBus.getDefault().post(this);
    }

    /**
     * Protected: only subclasses are posted.
     */
    protected GuideSaveEvent(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }
}
