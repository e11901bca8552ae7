/*
 * Restarts a photo upload when a retry broadcast arrives, passing the intent's extras to a new
 * PhotoUploadTask. Broadcasts with another action or without extras are ignored.
 */
package com.sydato.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.network.PhotoUploadTask;

public class PhotoUploadRetryReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.google.android.app.receiver.PhotoUploadRetryReceiver.RETRY";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!ACTION.equals(intent.getAction())) return;
        if (intent.getExtras() == null) return;

        new PhotoUploadTask(context, intent.getExtras()).execute();
    }



}
