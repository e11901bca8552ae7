/*
 * Posts a reminder notification when an event alert alarm fires, and cancels it on request.
 * onReceive first copies the event details from the intent extras into instance fields. It then
 * looks up the guide by product identifier, or else the downloaded guide with the stored guide id.
 * Only when a guide is found does it post a notification keyed by the event's database id; tapping
 * it opens EventActivity for that event.
 */
package com.sydato.android.app.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class EventAlertAlarm extends BroadcastReceiver {

    private String eventId;
    private int eventDbId;
    private String eventTitle;
    private String productIdentifier;
    private int guideId;

    /**
     * The manager is cached in a static field shared by every instance and by
     * removeEventNotificationAtBar, fetched from whichever context asks first.
     */
    private static NotificationManager mNotificationManager = null;

    private static NotificationManager getNotificationManager(Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The extras must be copied into the fields first, because everything below reads them.
        setExtras(intent);

        // Standalone and enterprise builds get the generic alert icon.
        boolean isGenericBuild = Build.isStandalone(context) || Build.isEnterprise(context);

        int icon = isGenericBuild ? R.drawable.status_bar_icon_alert_generic : R.drawable.status_bar_icon_alert;
        CharSequence tickerText = context.getString(R.string.EVENT_REMINDER, eventTitle);
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);
        notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

        CharSequence contentTitle = context.getString(R.string.REMINDER_TITLE);
        CharSequence contentText = eventTitle;

        Intent notificationIntent = new Intent(context, EventActivity.class);

        Guide guide = GuideSet.get().get(productIdentifier);

        // fall back to the downloaded guide with the stored guide id
        if (guide == null) {
            guide = GuideSet.get().getDownloadedWithId(guideId);
        }

        // Without a matching guide, no notification is posted at all.
        if (guide != null) {

            int gId = guide.getGuideId();

            new GuideParams(gId).setAsExtras(notificationIntent);

            notificationIntent.putExtra("id", eventId);
            notificationIntent.putExtra("notificationId", eventDbId);

            // Distinguish pending intents by id
            notificationIntent.setAction(String.valueOf(eventDbId));

            // Every pending intent uses request code 0, so the action set above keeps them apart;
            // FLAG_UPDATE_CURRENT refreshes the extras when one for the same event already exists.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

            // The event's database id is the notification id, so a repeat alarm for the same event
            // replaces its notification, and removeEventNotificationAtBar can cancel it.
            getNotificationManager(context).notify(eventDbId, notification);
        }

    }

    /**
     * With no extras the fields keep whatever they held; a missing eventDbId reads as 0 and a
     * missing guideId as -1.
     */
    private void setExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            eventTitle = extras.getString("eventTitle");
            productIdentifier = extras.getString("productIdentifier");
            eventId = extras.getString("id");
            eventDbId = extras.getInt("eventDbId");
            guideId = extras.getInt("guideId", -1);
        }
    }

    public static void removeEventNotificationAtBar(Context context, int eventDbId) {
        getNotificationManager(context).cancel(eventDbId);
    }
}
