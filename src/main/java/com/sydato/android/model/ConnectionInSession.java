package com.sydato.android.model;

import java.io.Serializable;

/**
 * A connection attending a session; Serializable so a list of them can travel in an Intent.
 */
public class ConnectionInSession implements Serializable {

    /**
     * Only String fields, so the object stays Serializable. A field of a non-Serializable type
     * would make writing it fail.
     */
    private String firstName;
    private String avatarUrl;
    private String gender;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
