/*
 * Resolves an event id within a guide; SyncDbMigrator treats a null result as no event.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.guide.GuideEvent;

public interface GuideEventProvider {
    GuideEvent getGuideEvent(GuideProvider guideProvider, long eventId);
}
