/*
 * Prepares a picked photo for upload and then hands it off. onCreate copies the content at the
 * "uri" extra into a temp file in the cache directory, rewrites that copy in place, and decodes it
 * once into a 96 by 96 thumbnail for the preview. Any IOException during this preparation shows a
 * toast and closes the screen. upload builds a notification, starts PhotoUploadTask with the file,
 * caption, builder, a fresh notification id and the thumbnail, then closes while the task goes on
 * by itself.
 */
package com.sydato.android.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.PushMessage;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.network.PhotoUploadTask;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.BitmapUtil;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Shows the picked photo ("uri") with a caption field; Upload sends it to the album ("album") of
 * the guide ("prodIdent") in the background, with its progress and any failure in a notification.
 */
public class PhotoCaptionActivity extends ObservableActivity {

    private static final String KEY_URI = "uri";
    private static final String KEY_PI = "prodIdent";
    private static final String KEY_ALBUM = "album";

    /**
     * imageFile is what the upload task sends. thumbnail is shared by the preview, the
     * notification's large icon and the task.
     */
    private File imageFile;
    private Bitmap thumbnail;
    private EditText caption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_caption);
        try {
            // A file of its own, upright and at most 1280 pixels a side, that a retry can send again.
            imageFile = File.createTempFile("upload", ".jpg", getCacheDir());
            // openInputStream throws FileNotFoundException, an IOException, for content it cannot
            // open, which sends control to the catch below.
            FileUtils.copyInputStreamToFile(getContentResolver().openInputStream(
                    Uri.parse(getIntent().getStringExtra(KEY_URI))), imageFile);
            // The source and destination are the same temp file, so only the private copy is
            // rewritten and the user's original is left alone.
            BitmapUtil.rotateImageFileToFile(this, Uri.fromFile(imageFile), 1280, imageFile);
        } catch (IOException e) {
            Toast.makeText(this, R.string.UPLOAD_FAILED, Toast.LENGTH_LONG).show();
            // The return is needed because finish does not stop onCreate; without it the thumbnail
            // code below would run on a missing or partial file.
            finish();
            return;
        }
        // The full file is decoded once here, and the resulting thumbnail is reused by the
        // preview, the notification and the task.
        thumbnail = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageFile.getPath()), 96, 96);
        ((ImageView) findViewById(R.id.photo)).setImageBitmap(thumbnail);
        caption = (EditText) findViewById(R.id.caption);
        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    private void upload() {
        String text = caption.getText().toString();
        // The builder and notification id go to the task, which reports progress and failure on
        // this same notification. setAutoCancel lets a tap dismiss it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(getString(R.string.UPLOADING_PHOTO))
                .setContentTitle(getString(R.string.UPLOADING_PHOTO))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setLargeIcon(thumbnail);
        new PhotoUploadTask(this, getIntent().getStringExtra(KEY_PI), getIntent().getStringExtra(KEY_ALBUM), text,
                imageFile, builder, PushMessage.getNextNotificationId(), thumbnail).execute();

        // Completes the "PhotoUpload" event queued when the camera or gallery was chosen.
        TrackerEvent event = AnalyticsTrackerUtil.dequeueTrackingEvent(AnalyticsTrackerUtil.EVENT_NAME_PHOTO_UPLOAD);
        if (event != null) {
            AnalyticsTrackerUtil.trackEvent(event);
        }
        // The screen closes straight after execute, so from here on the upload's outcome is
        // visible only through the notification.
        finish();
    }
}
