package com.sydato.android.messaging.event;

import de.greenrobot.event.EventBus;

/**
 * Notifies that the download of a guide has started, provides a name
 * of the guide that is downloaded and its id
 */
public class GuideSaveStarted extends GuideSaveEvent {

    public final String name;
    public final int guideId;

    /**
     * Carries the name and id so listeners can show the download before more data arrives.
     */
    public GuideSaveStarted(String productIdentifier, int guideId, String name) {
        super(productIdentifier);
        this.name = name;
        this.guideId = guideId;
    }

    /**
     * Same behaviour as the inherited post().
     */
    @Override
    public void post() {
        EventBus.getDefault().post(this);
    }
}
