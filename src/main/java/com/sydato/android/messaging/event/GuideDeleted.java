package com.sydato.android.messaging.event;

import com.sydato.android.messaging.Bus;

/**
 * Posted when guide deletion is fully completed, it cannot be cancelled
 */
public class GuideDeleted {

    public final String productIdentifier;

    /**
     * Carries only the identifier because the guide has been removed by then.
     */
    public static void post(String productIdentifier) {
        Bus.post(new GuideDeleted(productIdentifier));
    }

    /**
     * Protected so instances are normally created through post().
     */
    protected GuideDeleted(String productIdentifier){
        this.productIdentifier = productIdentifier;
    }
}
