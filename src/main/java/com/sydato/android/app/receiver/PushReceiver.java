/*
 * Handles Parse push broadcasts, but only when Parse is the selected push implementation. The data
 * extra is parsed as JSON into a PushMessage and handled only when the push's channel is one this
 * installation subscribes to. A JSON error is rethrown as a RuntimeException.
 */
package com.sydato.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.controller.Push;
import com.sydato.android.controller.PushMessage;
import com.parse.ParseInstallation;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Push.getPushImplementation() != Push.PARSE) {
            return;
        }

        try {
            if (isChannelMatch(intent, context)) {
                JSONObject json = new JSONObject(intent.getStringExtra("com.parse.Data"));
                PushMessage message = PushMessage.fromJson(json, context);
                message.handlePush();
            }
            
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Matches only when some channel in the current installation's channel list equals the
     * intent's channel; a null list, or a null intent channel, gives no match.
     */
    private boolean isChannelMatch(Intent intent, Context context) {
        String intentChannel = intent.getStringExtra("com.parse.Channel");

        List<String> channels = ParseInstallation.getCurrentInstallation().<String>getList("channels");
        if (channels == null) {
            return false;
        }

        for (String channel : channels) {
            if (channel.equals(intentChannel)) {
                return true;
            }
        }

        return false;
    }

}
