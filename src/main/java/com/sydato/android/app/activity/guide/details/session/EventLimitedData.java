package com.sydato.android.app.activity.guide.details.session;

/**
 * Class used to hold summary of Limited event data for calculating available spaces
 */

public class EventLimitedData {
    private Integer capacity;
    private Boolean requireLogin;
    private Boolean waitlist;
    private Integer registeredAttendees;

    public EventLimitedData(LimitedEvent guideEvent) {
        this.capacity = guideEvent.getMaxCapacity();
        this.requireLogin = guideEvent.getRequireLogin();
        this.waitlist = guideEvent.getWaitlist();
        this.registeredAttendees = guideEvent.getRegisteredAttendees();
    }


    /**
     * Return true if Max Capacity is zero or more as a sign event is limited cap
     */
    public boolean getIsLimited(){

        // A null capacity means the event is not limited; 0 still counts as limited.
        return capacity != null && capacity >= 0;
    }

    public boolean getIsRequireLogin(){
        return requireLogin != null && requireLogin;
    }

    public boolean getWaitList(){
        return waitlist == null ? false : waitlist;
    }

    public int getRegisteredAttendees(){
        // -1 and null both count as zero registered.
        return registeredAttendees == null || registeredAttendees == -1 ? 0 : registeredAttendees;
    }

    public int getMaxCapacity(){
        // -1 means no capacity, matching EventStatusViewModel.INITIAL_VALUE.
        return capacity == null ? -1 : capacity;
    }

    public int getOpenSpaces(){
        Integer registeredAttendees  = getRegisteredAttendees();
        Integer capacity = getMaxCapacity();

        // Unlimited events give a negative result, e.g. -1 - 0 = -1; a full event gives 0 or less.
        return capacity - registeredAttendees;
    }


}
