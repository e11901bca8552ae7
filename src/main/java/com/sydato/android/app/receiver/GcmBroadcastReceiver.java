/*
 * Handles Google Cloud Messaging broadcasts, but only when GCM is the selected push
 * implementation. Deleted and send-error message types are ignored. Any other type has its msg
 * extra parsed as JSON into a PushMessage, which then handles itself; a JSON error is only
 * printed.
 */
package com.sydato.android.app.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sydato.android.controller.Push;
import com.sydato.android.controller.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    
    static final String TAG = "GBGcmBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Push.getPushImplementation() != Push.GOOGLE_CLOUD_MESSAGING) {
            return;
        }

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String messageType = gcm.getMessageType(intent);
        String msg = intent.getStringExtra("msg");

        if (!GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)
                && !GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            try {
                JSONObject json = new JSONObject(msg);
                PushMessage message = PushMessage.fromJson(json, context);
                message.handlePush();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Whenever GCM is active the result is marked OK, even when the message was ignored or
        // failed to parse.
        setResultCode(Activity.RESULT_OK);
    }

}
