/*
 * Wraps push channel subscription behind an abstract base with Parse and Google Cloud Messaging
 * subclasses, chosen by a static setting. checkForPlayServices, useParse or useGCM must run before
 * get, because get reads that setting to choose and cache the instance; switching also enables or
 * disables the Parse-related broadcast receivers. Channel names are short prefixes followed by the
 * app id, the current user id or a guide id. Once initialize has registered the instance on the
 * default EventBus, each GuideSetUpdated event rebuilds the full channel list from the app, the
 * user and each guide whose push is enabled in PushPreferences.
 */
package com.sydato.android.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sydato.android.app.receiver.PushReceiver;
import com.sydato.android.appcore.R;
import com.sydato.android.messaging.event.GuideSetUpdated;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.PushPreferences;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.Util;
import com.parse.ParseBroadcastReceiver;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class Push {

    private static final String APP_CHANNEL_PREFIX = "a";
    private static final String GUIDE_CHANNEL_PREFIX = "g";
    private static final String USER_CHANNEL_PREFIX = "gu";

    /**
     * Example: guide 42 gives the channel "g42".
     */
    public static String makeGuideChannel(int guideId) { return GUIDE_CHANNEL_PREFIX + guideId; };
    private static String makeAppChannel(Context context) { return APP_CHANNEL_PREFIX + context.getString(R.string.app_id); }
    /**
     * Returns null when no user id is stored; callers then leave out the user channel.
     */
    private static String makeUserChannel(Context context) {
        String userId = CurrentUserState.getUserId(context);
        return !TextUtils.isEmpty(userId) ? USER_CHANNEL_PREFIX + userId : null;
    }

    /**
     * Both receivers get the same state. Each call has its own try, so a failure on one still lets
     * the other change, and failures are ignored. DEFAULT restores the manifest's declared state
     * rather than forcing enabled, and DONT_KILL_APP keeps the process running.
     */
    private static void setParseReceiverEnabled(Context context, boolean enabled) {
        int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        PackageManager pm = context.getPackageManager();

        try{
            ComponentName componentName = new ComponentName(context, PushReceiver.class);
            pm.setComponentEnabledSetting(componentName,
                    state,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {

        };

        try{
            ComponentName componentName = new ComponentName(context, ParseBroadcastReceiver.class);
            pm.setComponentEnabledSetting(componentName,
                    state,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {

        };
    }

    public static final int PARSE = 1;
    public static final int GOOGLE_CLOUD_MESSAGING = 2;
    /**
     * Zero means no implementation has been chosen yet.
     */
    private static int pushImplementation = 0;

    public static void useParse(Context context) {
        pushImplementation = PARSE;
        setParseReceiverEnabled(context, true);
    }

    public static void useGCM(Context context){
        pushImplementation = GOOGLE_CLOUD_MESSAGING;
        setParseReceiverEnabled(context, false);
    }

    public static int getPushImplementation() {
        return pushImplementation;
    }

    /**
     * One instance is cached for both kinds, so once created it is returned even if the
     * implementation is switched later. With no implementation chosen, each call builds a new
     * ParsePush and caches nothing.
     */
    private static Push ourInstance;
    public static Push get(Context context) {
        switch (pushImplementation) {
            case GOOGLE_CLOUD_MESSAGING:
                ourInstance = ourInstance == null ? new GcmPush(context) : ourInstance;
                return ourInstance;
            case PARSE:
                ourInstance = ourInstance == null ? new ParsePush(context) : ourInstance;
                return ourInstance;
        }

        return new ParsePush(context);
    }

    /**
     * Delivered by EventBus only after initialize has registered this instance.
     */
    public void onEvent(GuideSetUpdated evt) {
        refreshSubscriptions();
    }

    private final PushPreferences prefs;
    private final Context context;

    /**
     * Implemented per push service; the base class only decides which channel names to pass.
     */
    public abstract void setChannels(List<String> channels);
    public abstract void subscribe(String channel);
    public abstract void unsubscribe(String channel);

    /**
     * Sends only the app channel and, when a user id is stored, the user channel, without any
     * guide channels, in one setChannels call.
     */
    public void subscribeToUserAndAppChannel(Context context) {
        List<String> channels = new ArrayList<>();

        channels.add(makeAppChannel(context));

        String userChannel = makeUserChannel(context);
        if (userChannel != null) {
            channels.add(userChannel);
        }

        setChannels(channels);
    }

    public void subscribeToUserChannel(Context context, boolean enabled) {
        String userChannel = makeUserChannel(context);
        if (userChannel != null) {
            if (enabled) {
                this.subscribe(userChannel);
            } else {
                this.unsubscribe(userChannel);
            }
        }
    }

    /**
     * Any exception from registration is swallowed, so a failed registration leaves push working
     * but without a refresh on guide set changes.
     */
    public void initialize(Context context) {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {

        }
    }

    protected Context getContext() {
        return this.context;
    }

    protected Push(Context context) {
        this.context = context;
        this.prefs = new PushPreferences(context);
    }

    /**
     * Builds the whole list each time. Example: with user "7" and guides 3 and 5, where only 5 has
     * push enabled, it passes the app channel, "gu7" and "g5".
     */
    private void refreshSubscriptions() {
        List<String> channels = new ArrayList<>();

        channels.add(makeAppChannel(this.context));

        String userChannel = makeUserChannel(this.context);
        if (!TextUtils.isEmpty(userChannel)) {
            channels.add(makeUserChannel(this.context));
        }

        for (Guide g : GuideSet.get()) {
            int guideId = g.getGuideId();
            if (prefs.isPushEnabled(guideId)) {
                channels.add(makeGuideChannel(g.getGuideId()));
            }
        }

        setChannels(channels);
    }

    /**
     * Prefers GCM when Google Play services are available, otherwise Parse; this must run before
     * get picks an instance.
     */
    public static void checkForPlayServices(Context context) {
        if (Util.isGooglePlayServicesAvailable(context)) {
            Push.useGCM(context);
        }
        else {
            Push.useParse(context);
        }
    }
}
