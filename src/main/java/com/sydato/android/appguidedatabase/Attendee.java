/*
 * Holds one row of the attendee table as a PublicUser, and AttendeeDao maps each field to a
 * column. The no-argument constructor and setters let a row be read into an existing object, while
 * the full constructor builds one straight from a cursor. getName forms the display name from the
 * two name parts through LocaleUtil.
 */
package com.sydato.android.appguidedatabase;

import com.sydato.android.model.PublicUser;
import com.sydato.android.util.LocaleUtil;

/**
 * Entity mapped to table "attendee".
 */
public class Attendee implements PublicUser {

    /**
     * A text primary key that the caller supplies; AttendeeDao never assigns it on insert.
     */
    private String id;
    private String firstName;
    private String lastName;
    private String avatarUrl;
    private String coverUrl;
    private String gender;

    public Attendee() {
    }

    /**
     * The argument order matches the column order AttendeeDao reads, from id through gender.
     */
    public Attendee(String id, String firstName, String lastName, String avatarUrl, String coverUrl, String gender) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarUrl = avatarUrl;
        this.coverUrl = coverUrl;
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    // KEEP METHODS - put your custom methods here

    public String getName() {
        // Either part may be null when its column was NULL; both are passed to LocaleUtil
        // unchanged.
        return LocaleUtil.getName(firstName, lastName);
    }

    /** Attendees carry no connection state. */
    public String getStatus() {
        return null;
    }
    // KEEP METHODS END
}
