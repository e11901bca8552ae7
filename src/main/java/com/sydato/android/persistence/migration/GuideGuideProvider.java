/*
 * Adapts a downloaded Guide, which may be null, to GuideProvider. The second constructor finds the
 * guide by id among the downloaded guides. Only exists() and getGuideId() handle a missing guide;
 * the other getters dereference it, so callers check exists() before using them.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import org.joda.time.DateTimeZone;

public class GuideGuideProvider implements GuideProvider {

    private final Guide guide;

    @Override
    public boolean exists() {
        return guide != null;
    }

    @Override
    public String getName() {
        return guide.getName();
    }

    @Override
    public int getGuideId() {
        // -1 stands for a missing guide, and TaskMigration turns it into the list key "-1".
        return exists() ? guide.getGuideId() : -1;
    }

    @Override
    public String getProductIdentifier() {
        return guide.getProductIdentifier();
    }

    @Override
    public String getDatabasePath() {
        return guide.getDatabasePath();
    }

    @Override
    public DateTimeZone getDateTimeZone() {
        return guide.getSummary().dateTimeZone;
    }

    public GuideGuideProvider(Guide guide) {
        this.guide = guide;
    }

    public GuideGuideProvider(com.sydato.android.guide.Guide guide) {
        // The long id is narrowed to int to match the int ids GuideSet uses, and the result is
        // null when no downloaded guide has that id.
        this.guide = GuideSet.get().getDownloadedWithId((int) guide.getId().longValue());
    }
}
