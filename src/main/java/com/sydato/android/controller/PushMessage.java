/*
 * Turns one push payload into local work. handlePush reads the numeric type "t" and then does one
 * of these: refreshes connections and may show a connection notification; syncs to-do, schedule or
 * like data down; marks an external sync complete and broadcasts it; or shows a plain notification
 * from "m". Building a PushMessage already has a side effect, because the constructor inspects the
 * "u" URL and may queue an inbox update. Notifications take their tap intent from UriLauncher for
 * the "u" URL. Their name and icon come from the guide in that URL's first path segment, with the
 * app name as fallback.
 */
package com.sydato.android.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.sync.MyScheduleItemAsyncEdge;
import com.sydato.android.controller.sync.TodoListResourceAsyncEdge;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.network.ExternalSyncTimeout;
import com.sydato.android.network.RefreshConnections;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.PushPreferences;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.UserLikeUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
    private static final Pattern PATTERN_GUIDE_ID = Pattern.compile(".*://guide/([0-9]+)/.*");

    /**
     * Values of the "t" field; a payload without "t" gets UNKNOWN_PUSH_TYPE and reaches the plain
     * notification branch in handlePush.
     */
    private static final int UNKNOWN_PUSH_TYPE = -1;
    private static final int INBOUND_CONNECTION = 1;
    private static final int ACTIVE_CONNECTION = 2;
    private static final int CONNECTION_UPDATE = 3;
    private static final int TODO_ITEM_UPDATE = 4;
    private static final int MY_SCHEDULE_ITEM_UPDATE = 5;
    private static final int EXTERNAL_SYNC_COMPLETED = 6;
    private static final int USER_LIKE_UPDATE = 7;
    /**
     * Shared by all messages; getNextNotificationId returns the current value and then increments
     * it, so ids run 100, 101 and on, and a new notification never replaces an earlier one.
     */
    private static int nextNotificationId = 100;

    public static int getNextNotificationId() {
        return nextNotificationId++;
    }

    public static PushMessage fromJson(JSONObject json, Context context) {
        return new Factory(context).fromJson(json);
    }
    
    private final JSONObject json;
    private final Context context;

    /**
     * An absent "m" becomes an empty string, which fails to parse, and any parse failure is
     * rethrown unchecked out of handlePush.
     */
    private static JSONObject getMessageAsJSONObject(JSONObject json) {
        try {
            String message = json.optString("m");
            return new JSONObject(message);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only an explicit "disp" of 1 shows the notification; a missing field reads as 0.
     */
    private static boolean shouldDisplayNotification(JSONObject json) {
        int disp = json.optInt("disp");
        return disp == 1;
    }

    /**
     * Only wraps the constructor for fromJson.
     */
    private static class Factory {
        private final Context context;

        private PushMessage fromJson(JSONObject json) {
            return new PushMessage(json, context);
        }

        private Factory(Context context) {
            this.context = context;
        }
    }

    public void handlePush() {
        String userId = CurrentUserState.getUserId(this.context);
        
        // Connection pushes act only when the recipient "r" equals the stored user id; a missing
        // "r" becomes "NO_USER_ID", and a null user id never matches.
        int pushType = this.json.optInt("t", UNKNOWN_PUSH_TYPE);
        if (pushType == INBOUND_CONNECTION || pushType == ACTIVE_CONNECTION || pushType == CONNECTION_UPDATE) {
            if (this.json.optString("r", "NO_USER_ID").equals(userId)) {
                // The refresh is queued even when connection notifications are turned off, and
                // CONNECTION_UPDATE never shows a notification.
                RefreshConnections.queue(this.context);
                boolean pushActive = (new PushPreferences(this.context)).isConnectionPushEnabled();
                if (pushActive && (pushType == INBOUND_CONNECTION || pushType == ACTIVE_CONNECTION)) {
                    ConnectionNotification notit = this.getConnectionNotification(pushType);
                    if (notit != null) {
                        notit.show();
                    }
                }
            }
        } else if (pushType == TODO_ITEM_UPDATE) {
            TodoListResourceAsyncEdge.getInstance(this.context).syncDown();
        } else if (pushType == MY_SCHEDULE_ITEM_UPDATE) {
            MyScheduleItemAsyncEdge.getInstance(this.context).syncDown();
            if (PushMessage.shouldDisplayNotification(this.json)) {
                Guide guide = this.getGuide();
                // Here the guide name is the title and "m" the body; the fallback branch below
                // uses the reverse order.
                Notification notification = this.makeNotification(guide,
                        this.getGuideName(guide),
                        this.json.optString("m"));
                showNotification(notification);
            }
        } else if (pushType == EXTERNAL_SYNC_COMPLETED) {
            JSONObject message = getMessageAsJSONObject(this.json);
            // A missing guide_id reads as 0, and that id is still cancelled and broadcast.
            int guideId = message.optInt("guide_id");
            ExternalSyncTimeout.cancel(guideId);
            // The complete state is written before broadcasting, so receivers of the change event
            // see the new state.
            new MysSessionState(this.context).setSetupState(MysSessionState.SETUP_COMPLETE);
            new BroadcastMessageManager(this.context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
        } else if (pushType == USER_LIKE_UPDATE) {
            UserLikeUtil.syncDown(this.context);
        } else if (!TextUtils.isEmpty(this.json.optString("m"))) {
            Guide guide = this.getGuide();
            Notification notification = this.makeNotification(guide,
                    this.json.optString("m"),
                    this.getGuideName(guide));
            this.showNotification(notification);
        }
    }

    protected Context getContext() {
        return this.context;
    }

    protected PushMessage(JSONObject json, Context context) {
        this.json = json;
        this.context = context;

        // Runs during construction, so fromJson alone may queue an inbox update before handlePush
        // is called.
        this.checkForInbox();
    }

    private void checkForInbox() {
        String gbUrl = this.json.optString("u");
        if (gbUrl != null && gbUrl.contains("m")) {
            Matcher m = PATTERN_GUIDE_ID.matcher(gbUrl);
            if (m.matches()) {
                try {
                    int guideId = Integer.parseInt(m.group(1));
                    int inboxId = Integer.parseInt(Uri.parse(gbUrl).getQueryParameter("i"));
                    UpdateMessages.fromGuideId(guideId, inboxId, this.context).queue();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null after a "Bad Uri" toast when no launcher handles the URL; showNotification then
     * does nothing.
     */
    private Notification makeNotification(Guide guide, String title, String message) {
        Intent intent;
        try {
            intent = this.getIntent();
        } catch (UriLauncher.LauncherNotFoundException ex) {
            Toast.makeText(this.context, "Bad Uri", Toast.LENGTH_LONG).show();
            return null;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);

        // The ticker always shows "m", whatever the title and text are. The request code is the
        // current time cast to int, keeping its low 32 bits, so separate notifications usually get
        // distinct pending intents even with FLAG_UPDATE_CURRENT.
        builder.setSmallIcon(R.drawable.notification_icon)
            .setTicker(this.json.optString("m"))
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(message))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(this.context,
                (int)(System.currentTimeMillis() & 0xFFFFFFFF),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        Bitmap icon = this.getGuideIcon(guide);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }

        return builder.build();
    }

    private Intent getIntent() {
        Intent intent = UriLauncher.getIntent(this.getData().toString(), this.context);
        // setFlags replaces any flags UriLauncher put on the intent with NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private Uri getData() {
        return Uri.parse(this.json.has("u") ? this.json.optString("u") : "gb://");
    }

    private Guide getGuide() {
        try {
            Uri data = this.getData();
            List<String> segments = data.getPathSegments();

            if (segments.size() > 0) {
                int guideId = Integer.valueOf(segments.get(0));
                if (GuideSet.get().contains(guideId)) {
                    return GuideSet.get().getDownloadedWithId(guideId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Falls back to the app name when the URL names no known guide.
     */
    private String getGuideName(Guide guide) {
        return guide != null ? guide.getName() : this.context.getString(R.string.app_name);
    }

    /**
     * Uses logo.png from the guide's bundle; any failure just leaves the notification without a
     * large icon.
     */
    private Bitmap getGuideIcon(Guide guide) {
        try {
            if (guide != null) {
                return guide.getBundle().getBitmap("logo.png");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private void showNotification(Notification notification) {
        if (notification == null) {
            return;
        }
        try {
            NotificationManager mNM = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNM.notify(getNextNotificationId(), notification);
        } catch (UriLauncher.LauncherNotFoundException ex) {
            Toast.makeText(this.context, "Bad Uri", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only inbound and active connection types produce a notification; any other type returns
     * null. A notification id is taken from the counter only when one is built.
     */
    private ConnectionNotification getConnectionNotification(int pushType) {
        ConnectionNotification notit = null;
        switch (pushType) {
            case INBOUND_CONNECTION:
                notit = new InboundConnectionNotification(this.context, this.json, getNextNotificationId());
                break;
            case ACTIVE_CONNECTION:
                notit = new ActiveConnectionNotification(this.context, this.json, getNextNotificationId());
                break;
        }
        return notit;
    }
}
