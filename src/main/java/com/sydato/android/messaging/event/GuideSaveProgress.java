package com.sydato.android.messaging.event;

/**
 * Posted as the "progress" of downloading of the guide is being made
 */
public class GuideSaveProgress extends GuideSaveEvent {

    public final int downloaded;

    /**
     * Records the downloaded amount only; the total comes from GuideSizeReceived.
     */
    public GuideSaveProgress(String productIdentifier, int downloaded) {
        super(productIdentifier);
        this.downloaded = downloaded;
    }
}
