package com.sydato.android.model;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Gives one displayed value of a schedule event from two of its times, the page date and the zone.
 */
public interface DisplayProvider<T> {

    /**
     * first and second may be the same time. The header lookup passes the start time as both.
     */
    T get(LocalDateTime first, LocalDateTime second, LocalDate date, DateTimeZone timeZone);
}
