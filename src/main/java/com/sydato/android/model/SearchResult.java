/*
 * The result of an attendee search, in two sections: attendees already connected, as Connection
 * objects, and all other attendees, as Attendee objects. Each SectionResult carries its own items
 * and its own flag for more rows.
 */
package com.sydato.android.model;

import com.sydato.android.Connection;
import com.sydato.android.appguidedatabase.Attendee;

/**
 * Attendee search split into the user's connections and everyone else.
 */
public class SearchResult {

    /**
     * Either section stays null until set; nothing here supplies an empty default.
     */
    private SectionResult<Connection> connectedAttendees;
    private SectionResult<Attendee> otherAttendees;

    public SectionResult<Connection> getConnectedAttendees() {
        return connectedAttendees;
    }

    public void setConnectedAttendees(SectionResult<Connection> connectedAttendees) {
        this.connectedAttendees = connectedAttendees;
    }

    public SectionResult<Attendee> getOtherAttendees() {
        return otherAttendees;
    }

    public void setOtherAttendees(SectionResult<Attendee> otherAttendees) {
        this.otherAttendees = otherAttendees;
    }
}
