package com.sydato.android.controller;

import android.content.Context;

import com.parse.Parse;
import com.parse.ParseInstallation;
import com.sydato.android.appcore.R;

import java.util.List;

/**
 * Push implementation through Parse, used when Play Services are absent; the channels are those of
 * the Parse installation.
 */
public class ParsePush extends Push {

    public ParsePush(Context context) {
        super(context);
    }

    @Override
    public void initialize(Context context) {
        // The base setup runs first, then Parse.
        super.initialize(context);
        try {
            // Initializing twice throws from Parse; that exception is ignored, as in Push.initialize.
            Parse.initialize(context, context.getString(R.string.parse_application_id),
                    context.getString(R.string.parse_client_key));
        } catch (IllegalStateException ex) {

        }
    }

    @Override
    public void setChannels(List<String> channels) {
        // Replaces the installation's whole channel list rather than adding to it. The save runs
        // in the background, so it may not be stored yet when this returns.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("channels", channels);
        installation.saveInBackground();
    }

    @Override
    public void subscribe(String channel) {
        // Fully qualified because this class is also named ParsePush.
        com.parse.ParsePush.subscribeInBackground(channel);
    }

    @Override
    public void unsubscribe(String channel) {
        com.parse.ParsePush.unsubscribeInBackground(channel);
    }
}
