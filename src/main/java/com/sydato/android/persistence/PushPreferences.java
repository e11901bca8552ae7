/*
 * Keeps push notification switches in the "push" preferences file: one for each guide and one for
 * connections. Changing a guide switch stores it, posts an Updated event on the default EventBus,
 * and subscribes or unsubscribes that guide's push channel. The connection switch is only stored.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.android.controller.Push;

import de.greenrobot.event.EventBus;

public class PushPreferences {
    private static final String USER_CONNECTION_PUSH_KEY = "user_connection_push";
    private final SharedPreferences preferences;
    private final Context context;

    public void setPushEnabled(boolean isEnabled, int guideId) {
        // Unset keys read as true, so enabling a never-stored guide is no change, while disabling
        // it is. Example: on a fresh install setPushEnabled(true, 5) does nothing, and
        // setPushEnabled(false, 5) stores false and unsubscribes.
        boolean didChange = isPushEnabled(guideId) != isEnabled;
        if (didChange) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(getGuidePushKey(guideId), isEnabled);
            // commit writes synchronously, so anything reacting to Updated reads the new value.
            editor.commit();
            Updated.post();
            if (isEnabled) {
                enablePush(guideId);
            }
            else {
                disablePush(guideId);
            }
        }
    }

    public boolean isPushEnabled(int guideId) {
        return preferences.getBoolean(getGuidePushKey(guideId), true);
    }

    public boolean isConnectionPushEnabled() {
        return preferences.getBoolean(USER_CONNECTION_PUSH_KEY, true);
    }

    private String getGuidePushKey(int guideId) {
        // Example: guide 42 gives the key "push:42".
        return "push:" + guideId;
    }

    private void enablePush(int guideId) {
        String channel = Push.makeGuideChannel(guideId);
        Push.get(context).subscribe(channel);
    }

    private void disablePush(int guideId) {
        String channel = Push.makeGuideChannel(guideId);
        Push.get(context).unsubscribe(channel);
    }

    public void setUserConnectionPush(boolean isEnabled) {
        preferences.edit().putBoolean(USER_CONNECTION_PUSH_KEY, isEnabled).commit();
    }

    public PushPreferences(Context context) {
        this.preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        this.context = context;
    }

    public static class Updated {
        public static void post() {
            EventBus.getDefault().post(new Updated());
        }
    }
}
