/*
 * Gson-mapped holder for an event's capacity sync data: maximum capacity, registered users, login
 * and waitlist flags, and the connections attending, exposed through plain getters and setters.
 */
package com.sydato.android.app.activity.guide.details.session;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventLimitedSync {
    /**
     * This class is used to map fields of limited event sync data
     */

    private long id;

    /**
     * The annotations map the snake_case JSON keys, while id and waitlist use their field names as
     * keys; boxed types let a missing key stay null instead of becoming 0 or false.
     */
    @SerializedName("max_capacity")
    private Integer maxCapacity;

    @SerializedName("registered_users")
    private Integer registeredUsers;

    @SerializedName("require_login")
    private Boolean requireLogin;

    private Boolean waitlist;

    @SerializedName("connections_attending_event")
    private List<String> connectionsAttendingEvent;

    /**
     * No-argument constructor that Gson can use to create the object before filling its fields.
     */
    public EventLimitedSync() {
    }

    public long getId(){
        return id;
    }

    public void setId(long id){
        this.id = id;
    }

    public Integer getMaxCapacity() {
        return maxCapacity;
    }

    public void setMaxCapacity(Integer maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public Integer getRegisteredUsers() {
        return registeredUsers;
    }

    public void setRegisteredUsers(Integer registeredUsers) {
        this.registeredUsers = registeredUsers;
    }

    public Boolean isRequireLogin() {
        return requireLogin;
    }

    public void setRequireLogin(Boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    public Boolean isWaitlist() {
        return waitlist;
    }

    public void setWaitlist(Boolean waitlist) {
        this.waitlist = waitlist;
    }

    /**
     * Null when the JSON lacked the key.
     */
    public List<String> getConnectionsAttendingEvent() {
        return connectionsAttendingEvent;
    }

    public void setConnectionsAttendingEvent(List<String> connectionsAttendingEvent) {
        this.connectionsAttendingEvent = connectionsAttendingEvent;
    }
}
