/*
 * A plain holder for one schedule row's precomputed strings, ids and flags, filled field by field
 * by ScheduleRowDataFactory. String fields may stay null when there is nothing to show.
 */
package com.sydato.android.model;

import android.text.TextUtils;

import com.sydato.android.app.activity.guide.details.session.EventLimitedData;

import java.util.List;

/**
 * Text and flags of one schedule row, worked out off the main thread.
 */
public class ScheduleRowData {

    public long eventId;
    public String eventTitleString;
    public String eventStartTimeString;
    public String eventEndTimeString;
    public String locationText;
    public String alarmString;
    public String connectionsCount;
    public EventLimitedData eventLimitedData;
    public boolean allowAdd;
    public List<Integer> trackColorsList;
    public String headerTextString;
    /**
     * -2 marks the all-day section, and the factory then leaves eventStartTimeString null.
     */
    public long headerId;
    public boolean isAdded;

    /**
     * An alarm counts only when alarmString is neither null nor empty; the factory sets it only
     * for added items.
     */
    public boolean hasAlarm() {
        return !TextUtils.isEmpty(alarmString);
    }
}
