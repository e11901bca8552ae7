/*
 * Registers the device with Google Cloud Messaging and keeps the server's channel subscription in
 * step with a set of channel names. initialize loads a cached registration id, starts a background
 * registration when none is valid, and creates the channel set. subscribe, unsubscribe and
 * setChannels change the set and queue this object with ChannelSubscriber only when it actually
 * changed. updateSubscriptionWithGears then sends the device id, registration id and channel list,
 * skipping the call when there is no id or the list matches the last one sent. The registration
 * id, app version and expiry are kept in the GCMPreference shared preferences.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.ChannelSubscriber;
import com.sydato.android.network.GcmPushSubscriptionApi;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class GcmPush extends Push {
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String PROPERTY_ON_SERVER_EXPIRATION_TIME =  "onServerExpirationTimeMs";

    /**
     * One week: 1000 × 3600 × 24 × 7 = 604,800,000 ms, which still fits in int arithmetic before
     * widening to long.
     */
    public  static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7;
    private static final String TAG = "GcmPush";

    Context context;
    GoogleCloudMessaging gcm;
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    String regid;
    String deviceID;

    /**
     * Static, so the set and the last-sent list are shared by all instances. initialize replaces
     * the set with an empty one, so it must run before any subscribe, unsubscribe or setChannels
     * call.
     */
    private static Set<String> channels;
    private static String lastSentChannels;
    private GcmPushSubscriptionApi gcmPushSubscriptionApi;

    public GcmPush(Context context) {
        super(context);
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);
        this.context = context;

            regid = getRegistrationId(context);
            deviceID =
                    Settings.Secure.getString(
                            context.getContentResolver(), Settings.Secure.ANDROID_ID);
            gcm = GoogleCloudMessaging.getInstance(context);

            gcmPushSubscriptionApi = ApiUtil.newPushApi(context);

            // getRegistrationId returns an empty string, not null, for a missing, outdated or
            // expired id; either empty or null starts a fresh registration.
            if (regid == null || regid.length() == 0) {  // Key not found or registration error
                registerBackground();
            }

        channels = new HashSet<String>();
    }

    /*
     * Channels Subscribed
     */
    @Override
    public void subscribe(String channel) {
        // Set.add returns false for a name already present, so a duplicate sends nothing.
        boolean changed = channels.add(channel);
        if(changed) {
            makeSubscriptionRequest();
        }
    }

    @Override
    public void unsubscribe(String channel) {
        boolean changed =  channels.remove(channel);
        if(changed) {
            makeSubscriptionRequest();
        }
    }

    @Override
    public void setChannels(List<String> channels) {
        // retainAll drops names absent from the list and addAll adds new ones, leaving the set
        // equal to the list's distinct names. For {a,b} and [b,c], a is dropped and c is added, so
        // a request is queued; for {a,b} and [b,a] nothing changes and no request is made. The
        // field is qualified as GcmPush.channels because the parameter hides it.
        boolean didSetUpdateChanges = GcmPush.channels.retainAll(channels);
        didSetUpdateChanges |=  GcmPush.channels.addAll(channels);
        if(didSetUpdateChanges) {
            makeSubscriptionRequest();
        }
    }

    public JSONObject updateSubscriptionWithGears() {
        JSONObject jsonObject;
        // Empty JSON is returned without a network call when there is no registration id or the
        // channel string equals the last one sent.
        if (null != regid && !(regid.equals(""))){
            String channelsToSend = channelsToString();
            if(!channelsToSend.equals(lastSentChannels)) {
                // Recorded before the request is made, so a later call with the same list skips
                // the request whatever this call returned.
                lastSentChannels =  channelsToSend;
                jsonObject = gcmPushSubscriptionApi.subscribe(deviceID, regid, channelsToSend, context.getPackageName(), System.currentTimeMillis());
            } else {
                jsonObject = new JSONObject();
            }
        } else {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    private void makeSubscriptionRequest() {
        ChannelSubscriber.queue(this);
    }

    /**
     * Renders the set as a bracketed comma list without quotes or spaces, in set iteration order:
     * {news, sports} gives [news,sports], and an empty set gives [].
     */
    private String channelsToString() {
        StringBuilder channelsBuilder = new StringBuilder();
        channelsBuilder.append("[");
        int counter = 0;
        for(String channel : channels) {
            channelsBuilder.append(channel);
            if(counter < channels.size()-1) {
                channelsBuilder.append(",");
            }
            counter++;
        }
        channelsBuilder.append("]");
        return channelsBuilder.toString();
    }


    /*
     * Registrations
     */

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.length() == 0) {
            return "";
        }
        // check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion || isRegistrationExpired()) {
            return "";
        }
        return registrationId;
    }


    /** @return Application's {@code SharedPreferences}. */
    private SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences("GCMPreference", Context.MODE_PRIVATE);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private boolean isRegistrationExpired() {
        final SharedPreferences prefs = getGCMPreferences(context);
        long expirationTime =
                prefs.getLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, -1);

        // A missing expiry defaults to -1, so it always counts as expired.
        return System.currentTimeMillis() > expirationTime;
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and app versionCode in the application's
     * shared preferences.
     */
    private void registerBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // gcm.register blocks, so it runs inside the AsyncTask. On IOException, regid
                    // keeps its previous value and nothing is stored or queued.
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, reg_id=" + regid + "&dev_id=" + deviceID;

                    // Persist the regID - no need to register again.
                    setRegistrationId(context, regid);
                    // Queued only after the id is set, since updateSubscriptionWithGears skips
                    // sending while regid is empty.
                    makeSubscriptionRequest();

                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

        }.execute(null, null, null);
    }


    /**
     * Stores the registration ID and app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    private void setRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // The expiry is one week from now; isRegistrationExpired compares against it on a later
        // initialize.
        long expirationTime =
                System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;

        editor.putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME,  expirationTime);

        // commit writes synchronously, here on the AsyncTask's worker thread when reached from
        // registerBackground.
        editor.commit();
    }

}
