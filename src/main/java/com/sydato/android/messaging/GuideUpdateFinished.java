/*
 * Event marking, by its type alone, a finished guide update.
 */
package com.sydato.android.messaging;

public class GuideUpdateFinished extends GuideUpdateEvent {
    public GuideUpdateFinished(int guideId) {
        super(guideId);
    }
}
