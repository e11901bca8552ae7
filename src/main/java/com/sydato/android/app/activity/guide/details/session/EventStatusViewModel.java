/*
 * Immutable summary of an event's open spaces, capacity and waitlist flag, with predicates for the
 * status display.
 */
package com.sydato.android.app.activity.guide.details.session;

/**
 * ViewModel used to display current event status.
 */

public class EventStatusViewModel {

    /**
     * Matches the -1 that EventLimitedData reports for a null capacity, so isInitialStatus flags
     * events that have no capacity data.
     */
    public static final int INITIAL_VALUE = -1;

    public final int spacesRemain;
    public final boolean waitlist;
    public final int maxCapacity;

    public EventStatusViewModel(int spacesRemain, int maxCapacity, boolean waitlist){
        this.spacesRemain = spacesRemain;
        this.maxCapacity = maxCapacity;
        this.waitlist = waitlist;
    }

    /**
     * Example: a capacity of 50 with 48 registered gives spacesRemain 2. A null capacity gives
     * maxCapacity -1 and spacesRemain -1, since a missing or -1 attendee count reads as 0.
     */
    public EventStatusViewModel(EventLimitedData data){
        this.spacesRemain = data.getOpenSpaces();
        this.maxCapacity = data.getMaxCapacity();
        this.waitlist = data.getWaitList();
    }

    public boolean isOpenRegistration() {
        return spacesRemain > 0;
    }

    public boolean isOpenWaitlist(){
        return waitlist;
    }

    public boolean isEventFull(){

        // Example: 0 spaces without a waitlist is full; with a waitlist the event is neither full
        // nor open for registration.
        return spacesRemain <= 0 && !waitlist;
    }

    public boolean isInitialStatus(){return maxCapacity == INITIAL_VALUE;}

}
