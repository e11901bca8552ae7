/*
 * Shows a system notification for a connection event described by a JSON payload, then upgrades it
 * with the sender's avatar. The constructor builds the notification once, taking the message from
 * the payload and the icon and tap intent from the subclass. show posts it and starts a Picasso
 * load. When the bitmap arrives, the same id is posted again with the avatar as the large icon,
 * which replaces the first notification.
 */
package com.sydato.android.controller;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.sydato.android.appcore.R;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONObject;

public abstract class ConnectionNotification implements Target {

    private Context context;

    private JSONObject json;

    private NotificationManager notificationManager;

    private NotificationCompat.Builder builder;

    private int notificationId;

    public ConnectionNotification(Context context, JSONObject json, int notificationId) {
        this.context = context;
        this.json = json;
        this.notificationId = notificationId;

        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        this.builder = new NotificationCompat.Builder(context);
        // getNotificationIcon and getConnectionIntent run from this constructor, before any
        // subclass fields are set. The pending intent's request code changes with the current
        // time, so notifications built at different times get separate pending intents instead of
        // one shared intent updated in place.
        this.builder.setSmallIcon(getNotificationIcon())
                .setTicker(getMessage(context, json))
                .setContentTitle(getMessage(context, json))
                .setContentText(context.getString(R.string.app_name))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setLights(R.color.notification_led, 2000, 1000)
                .setContentIntent(PendingIntent.getActivity(
                        context,
                        (int) (System.currentTimeMillis() & 0xFFFFFFFF),
                        getConnectionIntent(context),
                        PendingIntent.FLAG_UPDATE_CURRENT
                ));
    }

    public void show() {
        notificationManager.notify(notificationId, builder.build());

        try {
            // A payload without a meta object throws here, and the catch keeps the text-only
            // notification.
            String url = json.optJSONObject("meta").optString("avatar");

            if (!TextUtils.isEmpty(url)) {
                // The avatar value has no scheme, so http: is prepended before loading.
                url = "http:" + url;

                int size = context.getResources().getDimensionPixelSize(R.dimen.notification_icon);

                PicassoWithFixedSSL.with(context)
                        .load(url)
                        .resize(size, size)
                        .into(this);
            }

        } catch (Exception e) { }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Clearing the defaults keeps sound and vibration from playing again when the same
        // notification is reposted.
        builder.setLargeIcon(bitmap).setDefaults(0);
        notificationManager.notify(notificationId, builder.build());
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) { }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) { }

    protected abstract Intent getConnectionIntent(Context context);

    protected abstract int getNotificationIcon();

    protected String getMessage(Context context, JSONObject json) {
        // Subclasses may override this; a payload without an "m" key gives an empty message.
        return json.optString("m");
    }
}
