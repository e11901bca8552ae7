package com.sydato.android.model;

/**
 * The profile after an update; same payload as UserProfileResponse.
 */
public class UpdateProfileResponse extends UserProfileResponse {
}
