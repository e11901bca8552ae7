/*
 * Runs the system crop action on a photo file and reports the outcome through a Listener.
 * cropAvatar and cropCover fill a Bundle with the output size, aspect ratio and a timestamped file
 * name, then hand it to cropPhoto. cropPhoto remembers the source file and the output file in the
 * cache directory, and starts the first app that can handle the crop intent. When the host passes
 * the result to handleActivityResult, the stored files let it report either the cropped output
 * file or the original file.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoCropper {

    /**
     * Request code for the crop activity; handleActivityResult ignores any result that carries a
     * different code.
     */
    public static final int REQUEST_CODE = 11;

    /**
     * Source photo of the last crop. It is passed to onPhotoCropFail so the caller can fall back
     * to the uncropped image.
     */
    private File originalFile;
    /**
     * Cache file the crop app is told to write to; it is set by cropPhoto before the activity
     * starts and read when the result arrives.
     */
    private File outFile;
    private Context context;
    private Listener listener;

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return handlePhotoReceived(requestCode, resultCode, data);
    }

    /**
     * Returns true for this request code even when no listener is set; in that case the result is
     * consumed but nobody is notified.
     */
    private boolean handlePhotoReceived(int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        if (REQUEST_CODE != requestCode) {
            handled = false;
        } else if (listener != null) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result with no extras counts as a failed crop, so the listener gets the
                // original file instead of outFile.
                if (data != null && data.getExtras() != null) {
                    listener.onPhotoCropped(outFile);
                } else {
                    listener.onPhotoCropFail(originalFile);
                }
            } else {
                // A cancelled or failed activity passes null, which tells the listener apart from
                // the OK-without-extras case.
                listener.onPhotoCropFail(null);
            }
        }
        return handled;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void cropAvatar(Fragment fragment, File file) {
        final Bundle data = new Bundle();
        // Output is 200 by 200 pixels with a 1:1 aspect ratio; the millisecond timestamp keeps
        // each name unique within the cache directory.
        data.putInt("outputX", 200);
        data.putInt("outputY", 200);
        data.putInt("aspectX", 1);
        data.putInt("aspectY", 1);
        data.putString("fileName", "avatar" + System.currentTimeMillis() + ".png");
        cropPhoto(fragment, file, data);
    }

    public void cropCover(Fragment fragment, File file) {
        final Bundle data = new Bundle();
        // 1280 by 760 reduces to 32:19 (1280 = 32 × 40, 760 = 19 × 40), so the aspect extras match
        // the output size exactly.
        data.putInt("outputX", 1280);
        data.putInt("outputY", 760);
        data.putInt("aspectX", 32);
        data.putInt("aspectY", 19);
        data.putString("fileName", "cover" + System.currentTimeMillis() + ".png");
        cropPhoto(fragment, file, data);

    }

    private void cropPhoto(Fragment fragment, File file, Bundle data) {
        context = fragment.getActivity();
        originalFile = file;
        // getExternalCacheDir returns null when external storage is unavailable; the crop is then
        // reported as failed, with no fallback to internal cache.
        final File outDir = context.getExternalCacheDir();

        if (outDir == null) {
            if (listener != null) {
                listener.onPhotoCropFail(originalFile);
            }
            return;
        }

        outFile = new File(outDir, data.getString("fileName"));

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        // write the cropped image to outFile instead of returning it as data
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));

        // The query runs before the data and extras are set, so it matches only on the action and
        // the image MIME type.
        final List<ResolveInfo> resList = fragment.getActivity().getPackageManager().queryIntentActivities( intent, 0 );
        if (resList.size() == 0) {
            if (listener != null) {
                listener.onPhotoCropFail(originalFile);
            }
            return;
        }
        intent.setData(Uri.fromFile(file));
        intent.putExtras(data);

        final List<Intent> cropIntents = new ArrayList<>();
        // Each copy is pinned to one resolved activity by component and package, and carries the
        // same file URI and crop extras.
        for (ResolveInfo res : resList) {

            final String packageName = res.activityInfo.packageName;
            final Intent copyIntent = new Intent(intent);
            copyIntent.setComponent(new ComponentName(packageName, res.activityInfo.name));
            copyIntent.setPackage(packageName);
            cropIntents.add(copyIntent);
            copyIntent.setData(Uri.fromFile(file));
            copyIntent.putExtras(data);

        }
        // Only the first matching crop app is started; the result later comes back through
        // handleActivityResult with REQUEST_CODE.
        fragment.startActivityForResult(cropIntents.get(0), REQUEST_CODE);
        final Intent chooserIntent = Intent.createChooser(cropIntents.get(0), "");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cropIntents.toArray(new Parcelable[0]));
    }

    /**
     * Implemented by the caller to receive the crop outcome; a null file in onPhotoCropFail means
     * the activity did not return OK.
     */
    public interface Listener {

        void onPhotoCropped(File file);
        void onPhotoCropFail(File file);

    }
}
