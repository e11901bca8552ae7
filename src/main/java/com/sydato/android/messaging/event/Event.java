/*
 * Base event whose post sends the instance to the default EventBus.
 */
package com.sydato.android.messaging.event;

import de.greenrobot.event.EventBus;

public class Event {
    public void post() {
        EventBus.getDefault().post(this);
    }
}
