/*
 * Contract for a view that lists public users of type T. It takes an adapter, a title given as a
 * string resource id, and a listener for user events.
 */
package com.sydato.android.ui.view;

import com.sydato.android.controller.UserListener;
import com.sydato.android.model.PublicUser;
import com.sydato.android.ui.adapter.PublicUserAdapter;

public interface PublicUserListView<T extends PublicUser> {
    void setAdapter(PublicUserAdapter<T> adapter);
    void setTitle(int titleId);
    void setUserListener(UserListener<T> listener);
}
