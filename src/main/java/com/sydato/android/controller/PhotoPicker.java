/*
 * Keeps track of one pending request. pickPhoto creates a temp file in the cache, then launches a
 * chooser that offers the gallery's GET_CONTENT intent plus one camera intent per installed camera
 * app, each told to write into that file. A non-null outFile marks the request as pending, and new
 * requests are refused until handleActivityResult clears it. The result is resolved either to the
 * gallery's returned URI or to the temp file.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.sydato.android.util.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a photo from the gallery or take one with a camera app.
 * Calling {@link #pickPhoto(Fragment)} shows a chooser of gallery and camera
 * apps. A picture taken with the camera is saved to a file in the cache
 * directory. To receive the picked image you should provide a {@link Listener}.
 *
 * Example:
 * <pre>
 *     PhotoPicker picker = new PhotoPicker();
 *     picker.setListener(new PhotoPicker.Listener() {
 *         public void onPhotoPicked(Uri uri) {
 *             // do something with picked image
 *         }
 *
 *         public void onFailed() {
 *         }
 *     });
 *
 *     picker.pickPhoto(fragment);
 * </pre>
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 10;

    /**
     * Temp-file URI for the current request; null means nothing is pending. A listener must be set
     * before the result arrives, because this field is cleared only inside the listener branch.
     */
    private Uri outFile;
    /**
     * Application context saved by pickPhoto so getImageUri can use it later when it processes the
     * camera file.
     */
    private Context context;
    private Listener listener;

    private static Intent getChooserIntent(Context context, Uri outFile) {
        final List<Intent> cameraIntents = getCameraIntents(context, outFile);
        final Intent galleryIntent = getGalleryIntent();
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "");
        // The gallery intent is the chooser's main target and the camera intents are added as
        // extra initial choices, so both kinds of app appear in one list.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));

        return chooserIntent;
    }

    private static List<Intent> getCameraIntents(Context context, Uri outFile) {
        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final List<ResolveInfo> listCam = context.getPackageManager().queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            // Each intent is bound to one camera activity; EXTRA_OUTPUT makes the camera write the
            // full image into the shared temp file.
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outFile);
            cameraIntents.add(intent);
        }
        return cameraIntents;
    }

    private static Intent getGalleryIntent() {
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        return galleryIntent;
    }

    private static Uri getOutFileUri(Context context) {
        try {
            File outDir = context.getExternalCacheDir();
            if (outDir == null) {
                // Falls back to the internal cache when external storage is unavailable, so a temp
                // file can still be created.
                outDir = context.getCacheDir();
            }
            // Creates an empty file named with the gb_ prefix and .tmp suffix; an IOException is
            // rethrown unchecked and reaches the pickPhoto caller.
            File outFile = File.createTempFile("gb_", ".tmp", outDir);
            return Uri.fromFile(outFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean isCameraResult(Intent data) {
        // A missing result intent or missing data URI is treated as a camera capture, because the
        // camera wrote to outFile and returned no URI.
        return data == null || data.getData() == null || data.getData().equals(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public boolean pickPhoto(Fragment fragment) {
        if (outFile != null) {
            // Ignore this request. We are already expecting a response
            return false;
        }
        // The application context is stored instead of the activity, so the field outlives the
        // fragment's activity.
        context = fragment.getActivity().getApplicationContext();
        outFile = getOutFileUri(context);

        final Intent intent = getChooserIntent(context, outFile);
        fragment.startActivityForResult(intent, REQUEST_CODE);
        return true;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return handlePhotoReceived(requestCode, resultCode, data);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private boolean handlePhotoReceived(int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        if (REQUEST_CODE != requestCode) {
            handled = false;
        } else if (listener != null) {
            if (resultCode == Activity.RESULT_OK) {
                // getImageUri runs before outFile is cleared, because the camera branch needs the
                // temp-file URI.
                listener.onPhotoPicked(getImageUri(data));
            } else {
                listener.onFailed();
            }
            // Clearing the field lets the next pickPhoto call go ahead.
            outFile = null;
        }
        return handled;
    }

    private Uri getImageUri(Intent data) {
        Uri outFile;
        if (isCameraResult(data)) {
            try {
                // The temp file is handed to BitmapUtil.rotateImageFileToFile with 1280, and the
                // returned file's absolute path replaces outFile.
                this.outFile = Uri.parse(BitmapUtil.rotateImageFileToFile(context, this.outFile, 1280 , new File(this.outFile.getPath())).getAbsolutePath());
                outFile = this.outFile;
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the unprocessed temp-file URI is still delivered, so a camera
                // result always reaches the listener.
                outFile = this.outFile;
            }
        } else {
            // Gallery results supply their own content URI, and the temp file is left unused.
            outFile = data.getData();
        }
        return outFile;
    }

    public interface Listener {
        void onPhotoPicked(Uri uri);
        void onFailed();
    }
}
