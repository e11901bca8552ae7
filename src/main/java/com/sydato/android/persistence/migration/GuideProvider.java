/*
 * Exposes what the migration needs from one guide: whether it exists, its name and ids, its
 * database path and its time zone.
 */
package com.sydato.android.persistence.migration;

import org.joda.time.DateTimeZone;

public interface GuideProvider {
    boolean exists();
    String getName();
    int getGuideId();
    String getProductIdentifier();
    String getDatabasePath();
    DateTimeZone getDateTimeZone();
}
