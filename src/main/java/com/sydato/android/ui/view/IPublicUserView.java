/*
 * Declares what a public user profile view must support: name, avatar, an action listener, and
 * showing or hiding an action button.
 */
package com.sydato.android.ui.view;

import com.sydato.android.model.Action;
import com.sydato.android.model.ActionButtonState;

public interface IPublicUserView {
    void setName(String name);

    void setAvatar(String title, String avatarUrl, boolean disable);

    void setActionListener(Action.Listener listener);

    void showActionButton(ActionButtonState state);

    void hideActionButton();
}
