/*
 * Event carrying a product identifier; listeners call matches to see whether it concerns their
 * guide.
 */
package com.sydato.android.messaging;

import com.sydato.android.messaging.event.Event;

public class GuideCorruptedUpdateFinished extends Event {

    private final String productIdentifier;

    public GuideCorruptedUpdateFinished(String productIdentifier){
        this.productIdentifier = productIdentifier;
    }

    /**
     * Compares by string content, not reference.
     */
    public boolean matches(String productIdentifier) {
        return this.productIdentifier.equals(productIdentifier);
    }
}
