/*
 * Chooses which provider variant fits an event. It first asks whether the event is standard; if
 * not, it asks whether currentDate is the event's first day, its end day, or a day in between.
 * Subclasses supply one provider for each case. currentDate and hourOffset are fixed when the
 * factory is built and reused for every event passed to get.
 */
package com.sydato.android.model;

import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;

/**
 * Selects and returns display provider implementations based on certain different parameters.
 */
public abstract class DisplayProviderFactory<T extends DisplayProvider> {

    protected final LocalDate currentDate;
    protected final int hourOffset;

    public T get(final GuideEventCursor event) {

        // Standard events skip the day-position checks entirely and go straight to getStandard.
        return ScheduleUtil.isStandardEvent(event, hourOffset) ? getStandard(event) :
                getNonStandard(event);
    }

    /**
     * The checks run in a set order: first day, then end day, then middle day. An event for which
     * isFirstDay and isEndDay both hold is therefore treated as a first day.
     */
    private T getNonStandard(final GuideEventCursor event) {

        // non-standard event
        return ScheduleUtil.isFirstDay(currentDate, hourOffset, event) ? getFirstDay(event) :
                ScheduleUtil.isEndDay(currentDate, hourOffset, event) ? getEndDay(event) :
                        getMiddleDay(event);
    }

    protected DisplayProviderFactory(final LocalDate currentDate,
                                     final int hourOffset) {

        this.currentDate = currentDate;
        this.hourOffset = hourOffset;
    }

    protected abstract T getStandard(final GuideEventCursor event);

    protected abstract T getFirstDay(final GuideEventCursor event);

    protected abstract T getMiddleDay(final GuideEventCursor event);

    protected abstract T getEndDay(final GuideEventCursor event);
}
