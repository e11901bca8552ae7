package com.sydato.android.app.activity.guide.details.session;

/**
 * Interface used to return properties of a 'limited' event
 */

public interface LimitedEvent {

    /**
     * Null values are treated by EventLimitedData as unlimited or zero.
     */
    Integer getMaxCapacity();
    Integer getRegisteredAttendees();
    Boolean getRequireLogin();
    Boolean getWaitlist();
}
