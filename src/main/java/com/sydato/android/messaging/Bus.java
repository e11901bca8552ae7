package com.sydato.android.messaging;

import de.greenrobot.event.EventBus;

/**
 * Posts events that are not messaging.event.Event subclasses to the default EventBus.
 */
public class Bus {
    /**
     * Always posts to the one default EventBus, so subscribers must register there to receive it.
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
