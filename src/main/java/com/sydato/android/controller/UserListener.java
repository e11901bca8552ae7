package com.sydato.android.controller;

import com.sydato.android.model.PublicUser;

/**
 * Callback for clicks on a user of type T.
 */
public interface UserListener<T extends PublicUser> {
    /**
     * called when a user has been clicked
     * @param user the user that was clicked
     */
    void onUserClicked(T user);
}
