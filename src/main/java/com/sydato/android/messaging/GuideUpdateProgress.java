/*
 * Event carrying progress and total counts for one guide's update, neither checked here.
 */
package com.sydato.android.messaging;

public class GuideUpdateProgress extends GuideUpdateEvent {

    public final int progress;
    public final int total;

    public GuideUpdateProgress(int progress, int total, int guideId) {
        super(guideId);
        this.progress = progress;
        this.total = total;
    }
}
