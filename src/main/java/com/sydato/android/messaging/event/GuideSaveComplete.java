/*
 * Carries the saved guide and, not extending Event, defines its own post to the default EventBus.
 */
package com.sydato.android.messaging.event;

import com.sydato.android.util.Guide;

import de.greenrobot.event.EventBus;

/**
 * Posted when save complete
 */
public class GuideSaveComplete {

    public final Guide guide;

    public GuideSaveComplete(Guide guide){
        this.guide = guide;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
