/*
 * Rotates sponsor banners for the guide open in the ContainerActivity and hands each one to a
 * SponsorView. start either resumes the sponsor id saved by a PersistableScheduler keyed by the
 * guide, or begins with the first sponsor and schedules the next change. Each time the scheduled
 * task fires, it asks SponsorPersistence for the sponsor that follows the previous id, schedules
 * again and shows the new one. stop persists the pending schedule so that a later start resumes
 * from it, and each sponsor shown records a "BannerPresented" analytics event.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.GuideSponsor;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SponsorPersistence;
import com.sydato.android.thread.scheduler.PersistableScheduler;
import com.sydato.android.thread.scheduler.Task;
import com.sydato.android.util.AnalyticsTrackerUtil;

public class SponsorScheduler {

    /**
     * SponsorView compares this with its own conditions to decide whether to call start or stop.
     */
    public boolean isRunning() {
        return running;
    }

    private boolean running;

    /**
     * The task receives the id that was scheduled with the previous sponsor, so next picks the
     * sponsor after it. When next returns null, nothing more is scheduled and the last banner
     * stays on screen, because show is not called.
     */
    private final Task<Long> next = new Task<Long>() {
        @Override
        public void execute(Long data) {
            currentItem = sponsorPersistence.next(guideId, data);
            if (currentItem != null) {
                // The scheduled payload is the current id, which the task later receives. The
                // delay is weight times 1000; for example, a weight of 5 passes 5000.
                nextScheduler.schedule(currentItem.getId(), currentItem.getWeight() * 1000);
                show(currentItem);
            }
        }
    };

    private final long guideId;
    private final SponsorPersistence sponsorPersistence;
    private final SponsorView sponsorView;
    private final PersistableScheduler<Long> nextScheduler;
    private GuideSponsor currentItem;

    public void start() {
        // A null result means no schedule was saved for this guide, so rotation starts from the
        // first sponsor.
        Long sponsorId = nextScheduler.restore();
        if (sponsorId == null) {
            currentItem = sponsorPersistence.first(guideId);
            if (currentItem != null) {
                nextScheduler.schedule(currentItem.getId(), currentItem.getWeight() * 1000);
            }
        } else {
            // A restored sponsor is shown without scheduling anything here.
            currentItem = sponsorPersistence.getSponsor(sponsorId);
        }

        // With no sponsor found, running stays false, so SponsorView calls start again on its next
        // state change.
        this.running = show(currentItem);
    }

    public void stop() {
        // Saves the pending schedule under the guide's key before marking the rotation stopped.
        nextScheduler.persist();
        this.running = false;
    }

    public GuideSponsor getCurrentItem() {
        return currentItem;
    }

    public SponsorScheduler(SponsorView sponsorView, Context context) {
        this.sponsorView = sponsorView;
        this.guideId = ((ContainerActivity) context).guideId;
        // The key is the guide id as a string, so each guide keeps its own rotation state. The
        // TypeToken passes Gson the full generic Item<Long> type, which it needs to restore the
        // payload. guideId must be assigned before this call because it is used to build the key.
        this.nextScheduler = PersistableScheduler.create(context,
                next,
                String.valueOf(guideId),
                new TypeToken<PersistableScheduler.Item<Long>>() {
                }.getType());
        this.sponsorPersistence = Persistence.SPONSOR_PERSISTENCE.get(guideId);
    }

    /**
     * Returns whether a sponsor is now displayed; a null sponsor hides the view and sends no
     * event.
     */
    private boolean show(GuideSponsor sponsor) {
        boolean result;
        if (sponsor == null) {
            sponsorView.hide();
            result = false;
        } else {
            sponsorView.show(sponsor);
            AnalyticsTrackerUtil.trackEvent(
                    new TrackerEventBuilder()
                            .setEvent("BannerPresented")
                            .addProperty("sponsor_id", sponsor.getId())
                            .addProperty("guide_id", guideId)
                            .build());
            result = true;
        }

        return result;
    }
}
