/*
 * Gson-mapped sync record of one attendee, with their user id and an attendance flag sent as an
 * int.
 */
package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.appguidedatabase.Attendee;

public class AttendeeSync {

    @SerializedName("usr")
    private Attendee attendee;

    @SerializedName("a")
    private int attending;

    @SerializedName("uid")
    private String userId;

    public boolean isAttending() {
        // Only the value 1 counts as attending; 0 or any other number reads as not attending.
        return this.attending == 1;
    }

    public String getUserId() {
        return userId;
    }

    public Attendee getAttendee() {
        return attendee;
    }
}
