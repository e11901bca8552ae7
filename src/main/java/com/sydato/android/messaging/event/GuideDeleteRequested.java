package com.sydato.android.messaging.event;

import com.sydato.android.messaging.Bus;
import com.sydato.android.util.Guide;

/**
 * Posted when guide deletion has been requested, but can be cancelled
 * someone still has a chance to cancel the deletion
 */
public class GuideDeleteRequested {

    public final Guide guide;

    /**
     * Goes through Bus rather than EventBus directly, unlike the save events.
     */
    public static void post(Guide guide) {
        Bus.post(new GuideDeleteRequested(guide));
    }

    /**
     * Protected so instances are normally created through post().
     */
    protected GuideDeleteRequested(Guide guide){
        this.guide = guide;
    }
}
