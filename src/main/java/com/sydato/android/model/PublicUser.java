/*
 * Read-only view of a user's public profile: name parts, id, gender, status, and avatar and cover
 * image URLs.
 */
package com.sydato.android.model;

public interface PublicUser {
    String getGender();

    String getLastName();

    String getCoverUrl();

    String getId();

    String getFirstName();

    String getStatus();

    String getName();

    String getAvatarUrl();
}
