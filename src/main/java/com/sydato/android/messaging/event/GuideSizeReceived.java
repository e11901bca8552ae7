package com.sydato.android.messaging.event;

import de.greenrobot.event.EventBus;

/**
 * Posted when we got the size of a remote guide
 */
public class GuideSizeReceived extends GuideSaveEvent {

    public final int size;

    /**
     * Same behaviour as the inherited post().
     */
    @Override
    public void post() {
        EventBus.getDefault().post(this);
    }

    /**
     * The size is an int, so very large values wrap.
     */
    public GuideSizeReceived(String productIdentifier, int size) {
        super(productIdentifier);
        this.size = size;
    }
}
