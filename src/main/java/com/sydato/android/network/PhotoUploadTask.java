/*
 * Uploads one photo to a guide album in the background while showing its progress in a
 * notification. A failure becomes a notification the user can tap to retry. The task is built
 * either from explicit values or from a Bundle, and createBundle writes the same keys back, so the
 * bundle placed in the retry intent can rebuild an equivalent task. doInBackground hands the file,
 * wrapped with the progress listener, to UploadPhotoRequest. The nested callback then cancels the
 * notification on success, or rewrites it as a failure with a retry broadcast.
 */
package com.sydato.android.network;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.PushMessage;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.persistence.SessionState;

import java.io.File;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhotoUploadTask extends AsyncTask<Void,Void,Void> {

    /**
     * Bundle keys shared by the Bundle constructor and createBundle; both sides must use the same
     * keys for a retry to restore the task.
     */
    public final static String CAPTION = "caption";
    public final static String PROD_IDENT = "prodIdent";
    public final static String ALBUM_ID = "albumId";
    public final static String FILE_PATH = "filePath";
    public final static String NOTIF_ID = "notificationId";
    public final static String NOTIF_BITMAP = "notifBitmap";

    private Context context;

    private String prodIdent;
    private String albumId;
    private String caption;
    private File imageFileToUpload;

    private NotificationManager notifManager;
    private NotificationCompat.Builder notifBuilder;
    private int notificationId;

    private Bitmap notifBitmap;

    /**
     * The caller supplies the notification builder and id, so progress updates reuse the
     * notification it already set up.
     */
    public PhotoUploadTask(Context context, String prodIdent, String albumId, String caption,
                           File imageFileToUpload, NotificationCompat.Builder notifBuilder,
                           int notificationId, Bitmap notifBitmap) {
        this.context = context;
        this.prodIdent = prodIdent;
        this.albumId = albumId;
        this.caption = caption;
        this.imageFileToUpload = imageFileToUpload;
        this.notifManager = (NotificationManager) this.context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        this.notifBuilder = notifBuilder;
        this.notificationId = notificationId;
        this.notifBitmap = notifBitmap;
    }

    public PhotoUploadTask(Context context, Bundle bundle) {
        this.context = context;
        this.caption = bundle.getString(CAPTION);
        this.prodIdent = bundle.getString(PROD_IDENT);
        this.albumId = bundle.getString(ALBUM_ID);
        // FILE_PATH must be present: a null path makes the File constructor throw
        // NullPointerException.
        this.imageFileToUpload = new File(bundle.getString(FILE_PATH));
        // A missing notification id falls back to a newly allocated one from PushMessage.
        this.notificationId = bundle.getInt(NOTIF_ID, PushMessage.getNextNotificationId());
        this.notifManager = (NotificationManager) this.context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        this.notifBitmap = (Bitmap) bundle.getParcelable(NOTIF_BITMAP);
        // The builder is rebuilt here because the bundle does not hold it. The caption is shown as
        // text and the saved bitmap as the large icon.
        this.notifBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(context.getString(R.string.UPLOADING_PHOTO))
                .setContentTitle(context.getString(R.string.UPLOADING_PHOTO))
                .setContentText(caption)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(caption))
                .setAutoCancel(true)
                .setLargeIcon(notifBitmap);
    }

    /**
     * Receives byte counts from the counting file during the upload. It refreshes the notification
     * only when the whole percentage rises, so it posts at most about one update per percent.
     */
    CountingTypedFile.ProgressListener progressListener = new CountingTypedFile.ProgressListener() {

        int lastProgressPercent = 0;

        @Override
        public void transferred(long transferred, long total) {
            // Example: 512 of 2048 bytes gives 0.25 * 100 = 25. Float division keeps integer
            // division from truncating the ratio to 0 before the multiply.
            int progressPercent = (int) (((float) transferred / (float) total) * 100);

            // Readings inside the same percent, such as 25.1% and 25.9%, both truncate to 25, so
            // the second is skipped.
            if (progressPercent > lastProgressPercent) {
                lastProgressPercent = progressPercent;
                String progress = String.valueOf(progressPercent) + "%";
                notifBuilder.setContentTitle(context.getString(R.string.UPLOADING_PHOTO) + " "
                        + progress);
                // The bar uses raw byte counts as max and progress rather than the percentage.
                notifBuilder
                        .setProgress((int) total, (int) transferred, false);
                notifManager.notify(notificationId, notifBuilder.build());
            }
        }
    };

    @Override
    protected Void doInBackground(Void... params) {
        // The session data is read when the task runs, not when it is built.
        String gbst = SessionState.getInstance(context).getData();

        UploadPhotoRequest request = new UploadPhotoRequest(gbst, prodIdent);
        request.setAlbum(albumId);
        request.setCaption(caption);
        request.setImgFileWithProgressListener(imageFileToUpload, progressListener);

        PhotoApi api = ApiUtil.newPhotoApi(context);
        // The backup bundle is created before the upload starts, so a failure's retry intent
        // carries this task's values, including its notification id.
        request.executeRequest(api, new PhotoUploadCallback(
                context, notifBuilder, notificationId, createBundle()));

        return null;
    }

    /**
     * Create an output bundle so it can be used to recreate PhotoUploadTask later
     */
    public Bundle createBundle() {
        Bundle output = new Bundle();
        output.putString(CAPTION, caption);
        output.putString(PROD_IDENT, prodIdent);
        output.putString(ALBUM_ID, albumId);
        output.putString(FILE_PATH, imageFileToUpload.getAbsolutePath());
        output.putInt(NOTIF_ID, notificationId);
        output.putParcelable(NOTIF_BITMAP, notifBitmap);
        return output;
    }

    /**
     * A static nested class, so it holds no reference to the enclosing task, and it keeps the
     * application context rather than the caller's.
     */
    private static class PhotoUploadCallback extends ResponseCallback {

        private Context context;
        private NotificationCompat.Builder notifBuilder;
        private int notificationId;
        private Bundle backupBundle;

        private PhotoUploadCallback(Context context, NotificationCompat.Builder notifBuilder,
                                    int notificationId, Bundle backupBundle) {
            this.context = context.getApplicationContext();
            this.notifBuilder = notifBuilder;
            this.notificationId = notificationId;
            this.backupBundle = backupBundle;
        }

        @Override
        public void success(Response response) {
            // cancel our old notification
            NotificationManager nm =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the progress notification by the same id the listener posted under.
            nm.cancel(notificationId);

            // broadcast that a photo was uploaded
            new BroadcastMessageManager(context).sendMessage("PHOTO");
        }

        @Override
        public void failure(RetrofitError error) {
            // set up intent to retry upload
            Intent retryIntent = new Intent(
                    "com.google.android.app.receiver.PhotoUploadRetryReceiver.RETRY");
            retryIntent.putExtras(backupBundle);
            // The notification id doubles as the PendingIntent request code, so each upload keeps
            // its own retry intent instead of sharing one with other uploads that use the same
            // action.
            PendingIntent pendingIntent = PendingIntent
                    .getBroadcast(context, notificationId, retryIntent, 0);

            // Reuses the same builder and the same id, so the failure notification replaces the
            // progress one in place.
            notifBuilder.setContentTitle(context.getString(R.string.UPLOAD_FAILED))
                    .setTicker(context.getString(R.string.UPLOAD_FAILED))
                    .setContentText(context.getString(R.string.FAILED_TAP))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(context.getString(R.string.FAILED_TAP)))
                    .setContentIntent(pendingIntent);
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(notificationId, notifBuilder.build());
        }
    }

}
