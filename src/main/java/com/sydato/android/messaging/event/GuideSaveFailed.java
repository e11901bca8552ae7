/*
 * Carries both the product identifier and the guide id of the failed save; not extending Event, it
 * posts itself to the default EventBus.
 */
package com.sydato.android.messaging.event;

import de.greenrobot.event.EventBus;

/**
 * The save of a guide failed
 */
public class GuideSaveFailed {

    public final String productIdentifier;
    public final int guideId;

    public GuideSaveFailed(String productIdentifier, int guideId) {
        this.productIdentifier = productIdentifier;
        this.guideId = guideId;
    }


    public void post() {
        EventBus.getDefault().post(this);
    }
}
