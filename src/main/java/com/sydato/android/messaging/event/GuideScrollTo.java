package com.sydato.android.messaging.event;

/**
 * Scroll to a homescreen item
 */
public class GuideScrollTo extends GuideSaveEvent {

    /**
     * Reuses the save event base just for its product identifier.
     */
    public GuideScrollTo(String productIdentifier) {
        super(productIdentifier);
    }
}
