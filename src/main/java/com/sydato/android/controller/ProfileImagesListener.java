/*
 * Receives the taps that start changing the avatar or the cover image.
 */
package com.sydato.android.controller;

public interface ProfileImagesListener {
    void onAvatarClicked();

    void onCoverClicked();
}
