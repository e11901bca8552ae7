package com.sydato.android.controller;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.app.activity.AvatarViewActivity;
import com.sydato.android.appguidedatabase.Attendee;

/**
 * A tapped attendee who is not a connection has no profile to open yet, so their picture is shown,
 * as a tap on the avatar does.
 */
public class OtherListener implements UserListener<Attendee> {

    private final Context context;

    public OtherListener(Context context) {
        this.context = context;
    }

    @Override
    public void onUserClicked(Attendee user) {
        // A null or empty avatar URL means the tap does nothing.
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            AvatarViewActivity.start(context, user.getAvatarUrl(), user.getName());
        }
    }
}
