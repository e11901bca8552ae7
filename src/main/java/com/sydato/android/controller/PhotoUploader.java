/*
 * Lets the user choose a photo from the gallery or a camera app and opens the caption screen for
 * it in a given album. uploadPhoto(Fragment) creates a cache temp file, marks the request as
 * pending, and starts a chooser built by ChooserActivity. handleActivityResult then resolves the
 * image to a URI string and starts PhotoCaptionActivity with the guide's product identifier and
 * the album id. Unlike the listener-based picker, it clears the pending state whenever the request
 * code matches, whatever the listener or result.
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

import com.sydato.android.app.activity.ChooserActivity;
import com.sydato.android.app.activity.PhotoCaptionActivity;
import com.sydato.android.app.fragment.AlbumFragment;
import com.sydato.android.model.Album;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.Guide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a photo from the gallery or take one with a camera app.
 * Calling {@link #uploadPhoto(Fragment)} shows a chooser of gallery and camera
 * apps. Once a photo is received, the caption screen is opened for it.
 *
 * Example:
 * <pre>
 *     PhotoUploader uploader = new PhotoUploader(guide, album);
 *     uploader.uploadPhoto(fragment);
 * </pre>
 */
public class PhotoUploader {

    /**
     * Private request code; the host must still pass results for this code to
     * handleActivityResult.
     */
    private static final int REQUEST_CODE = 10;

    /**
     * Extra keys read by PhotoCaptionActivity; the album id is sent as a String, not an int.
     */
    private static final String KEY_URI = "uri";
    private static final String KEY_PI = "prodIdent";
    private static final String KEY_ALBUM = "album";

    /**
     * Temp-file URI of the pending request; non-null means a result is expected and new
     * uploadPhoto calls return false.
     */
    private Uri outFile;
    private final Guide guide;
    private final Album album;

    private static Intent getChooserIntent(Context context, Uri outFile) {
        final List<Intent> cameraIntents = getCameraIntents(context, outFile);
        final Intent galleryIntent = getGalleryIntent();
        // Built with the app's ChooserActivity rather than Intent.createChooser; the camera
        // intents are still attached as EXTRA_INITIAL_INTENTS.
        final Intent chooserIntent = ChooserActivity.createChooser(context, galleryIntent, "");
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
                outDir = context.getCacheDir();
            }
            File outFile = File.createTempFile("gb_", ".tmp", outDir);
            return Uri.fromFile(outFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * With no result intent or no data URI the image is assumed to be in the camera's temp file.
     */
    private static boolean isCameraResult(Intent data) {
        return data == null || data.getData() == null || data.getData().equals(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public boolean uploadPhoto(Fragment fragment) {
        if (outFile != null) {
            // Ignore this request. We are already expecting a response
            return false;
        }
        // The activity is used only for this call and is not kept, so the object holds no Context
        // between request and result.
        final Context context = fragment.getActivity();
        outFile = getOutFileUri(context);

        final Intent intent = getChooserIntent(context, outFile);
        fragment.startActivityForResult(intent, REQUEST_CODE);
        return true;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data, AlbumFragment albumListFragment) {
        return handlePhotoReceived(requestCode, resultCode, data, albumListFragment);
    }

    public PhotoUploader(final Guide guide, final Album album) {
        this.guide = guide;
        this.album = album;
    }

    private boolean handlePhotoReceived(int requestCode, int resultCode, Intent data, AlbumFragment albumListFragment) {
        // A resultCode of 0 is Activity.RESULT_CANCELED. This check runs before the request code
        // is compared, so the "PhotoUpload" tracking event is dequeued on any cancelled result
        // passed in.
        if (resultCode == 0) {
            AnalyticsTrackerUtil.dequeueTrackingEvent("PhotoUpload");
        }
        boolean handled;
        if (REQUEST_CODE != requestCode) {
            handled = false;
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // Runs before outFile is cleared, because getImageUri reads it for camera results.
                uploadPhoto(data, albumListFragment);
            }
            // Cleared on both OK and non-OK results, so a cancelled pick never blocks the next
            // uploadPhoto call.
            outFile = null;
            handled = true;
        }
        return handled;
    }

    /**
     * Overload of uploadPhoto for the result side; it returns silently when no image URI can be
     * resolved.
     */
    private void uploadPhoto(Intent data, AlbumFragment albumListFragment) {
        final String imageUri = getImageUri(data);
        if (imageUri == null) {
            return;
        }
        startCaptionActivity(imageUri, albumListFragment);
    }

    private String getImageUri(Intent data) {
        String outFile;
        if (isCameraResult(data)) {
            // Guards against null so a result arriving with no pending request yields null and the
            // caption screen is not opened.
            outFile = this.outFile == null ? null : this.outFile.toString();
        } else {
            // Gallery results are passed on as their content URI string; the temp file stays
            // unused.
            outFile = data.getData().toString();
        }

        return outFile;
    }

    private void startCaptionActivity(String imageUri, AlbumFragment albumListFragment) {
        // The caption activity is started from the album fragment passed in with the result, not
        // from the fragment that launched the chooser.
        final Intent intent = new Intent(albumListFragment.getActivity(), PhotoCaptionActivity.class);
        intent.putExtra(KEY_URI, imageUri);
        intent.putExtra(KEY_PI, guide.getProductIdentifier());
        intent.putExtra(KEY_ALBUM, String.valueOf(album.id));

        albumListFragment.startActivity(intent);
    }


}
