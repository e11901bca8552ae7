/*
 * Drives the flow for changing an avatar or cover image from a fragment: a click starts a
 * PhotoPicker, the picked Uri is turned into a File and checked to be an image, then a
 * PhotoCropper is started with avatar or cover handling, and the result goes to the Listener. The
 * host must pass its activity results to onActivityResult, which routes them to the picker or
 * cropper created last. Both fields are replaced on every click or pick, so only the latest flow
 * gets results. If cropping fails, the original photo is scaled down and reported instead.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.util.BitmapUtil;
import com.sydato.android.util.FileUtils;
import com.sydato.android.util.Util;

import java.io.File;

public class ProfileImagesEditor implements ProfileImagesListener {

    private final Fragment fragment;
    private final Activity activity;

    /**
     * Optional; every callback checks it for null, so with none set the flow still runs but
     * reports nothing.
     */
    private Listener listener;
    /**
     * Hold the latest picker and cropper so onActivityResult can reach them; both stay null until
     * the first pick or crop starts.
     */
    private PhotoPicker picker;
    private PhotoCropper cropper;

    @Override
    public void onAvatarClicked() {
        pickPhoto(new AvatarListener());
    }

    @Override
    public void onCoverClicked() {
        pickPhoto(new CoverListener());
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Crop results are tested first and return whatever the cropper reports. Any other code
        // returns false unless it is the picker's and a picker exists and handles it.
        if (requestCode == PhotoCropper.REQUEST_CODE && cropper != null)
            return cropper.handleActivityResult(requestCode, resultCode, data);

        return requestCode == PhotoPicker.REQUEST_CODE && picker != null
                && picker.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * For a successful pick the order is onPickStarted, then onCropStarted before onPickDone (the
     * crop is launched inside the pick callback), then onAvatarSet or onCoverSet followed by
     * onCropDone.
     */
    public interface Listener {
        void onPickStarted();

        void onPickDone();

        void onCropStarted();

        void onCropDone();

        void onAvatarSet(File file);

        void onCoverSet(File file);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The activity is read once here and then used for file lookup, toasts and scaling; it is not
     * read again from the fragment later.
     */
    public ProfileImagesEditor(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    /**
     * A fresh picker is built per request; the given listener decides whether the picked photo
     * goes on to an avatar crop or a cover crop.
     */
    private void pickPhoto(PickPhotoListener listener) {
        if (this.listener != null)
            this.listener.onPickStarted();

        this.picker = new PhotoPicker();
        this.picker.setListener(listener);
        this.picker.pickPhoto(this.fragment);
    }

    /**
     * Shared set-up for both crop kinds; it must run before cropAvatar or cropCover so the cropper
     * field is set and onActivityResult can hand the crop result to it.
     */
    private void preparePhotoCrop(CropPhotoListener listener, File photo) {
        if (this.listener != null)
            this.listener.onCropStarted();

        this.cropper = new PhotoCropper();
        this.cropper.setListener(listener);
    }

    private void cropAvatar(CropPhotoListener listener, File photo) {
        preparePhotoCrop(listener, photo);
        this.cropper.cropAvatar(this.fragment, photo);
    }

    private void cropCover(CropPhotoListener listener, File photo) {
        preparePhotoCrop(listener, photo);
        this.cropper.cropCover(this.fragment, photo);
    }

    private void setAvatar(File photo) {
        if (this.listener != null)
            this.listener.onAvatarSet(photo);
    }

    private void setCover(File photo) {
        if (this.listener != null)
            this.listener.onCoverSet(photo);
    }

    /**
     * When FileUtils yields null, falls back to a File built from the Uri's path.
     */
    private File getFile(Uri uri) {
        File file = FileUtils.getFile(this.activity, uri);
        return file == null ? new File(uri.getPath()) : file;
    }

    /**
     * A picked file that passes Util.isImage goes to the subclass, which starts the crop; a file
     * that does not is dropped without a message. onPickDone is sent after either outcome and
     * after a failed pick.
     */
    private abstract class PickPhotoListener implements PhotoPicker.Listener {

        @Override
        public void onPhotoPicked(Uri uri) {
            File photo = getFile(uri);
            if (photo != null) {
                if (Util.isImage(photo)) onPhotoPicked(photo);
            } else {
                Toast.makeText(activity, R.string.INVALID_IMAGE, Toast.LENGTH_LONG).show();
            }
            onDone();
        }

        @Override
        public void onFailed() {
            onDone();
        }

        protected abstract void onPhotoPicked(File photo);

        private void onDone() {
            if (listener != null)
                listener.onPickDone();
        }
    }

    /**
     * Subclasses must call onDone themselves after handling success or failure, so the listener
     * gets onCropDone once per cropper callback.
     */
    private abstract class CropPhotoListener implements PhotoCropper.Listener {

        @Override
        public abstract void onPhotoCropped(File photo);

        @Override
        public abstract void onPhotoCropFail(File photo);

        protected void onDone() {
            if (listener != null)
                listener.onCropDone();
        }
    }

    private class AvatarListener extends PickPhotoListener {
        @Override
        protected void onPhotoPicked(File photo) {
            cropAvatar(new AvatarCropListener(), photo);
        }
    }

    private class CoverListener extends PickPhotoListener {
        @Override
        protected void onPhotoPicked(File photo) {
            cropCover(new CoverCropListener(), photo);
        }
    }

    private class AvatarCropListener extends CropPhotoListener {
        @Override
        public void onPhotoCropped(File crop) {
            setAvatar(crop);
            this.onDone();
        }

        @Override
        public void onPhotoCropFail(File photo) {
            // On failure the uncropped photo is passed to scaleDownImageFile with 200 by 200 and
            // the returned file becomes the avatar; a null photo sets nothing but still ends the
            // crop.
            if (photo != null) setAvatar(BitmapUtil.scaleDownImageFile(activity, photo, 200, 200, null));
            this.onDone();
        }
    }

    private class CoverCropListener extends CropPhotoListener {
        @Override
        public void onPhotoCropped(File crop) {
            setCover(crop);
            this.onDone();
        }

        @Override
        public void onPhotoCropFail(File photo) {
            // Same fallback as the avatar, with 1280 by 760 for the cover.
            if (photo != null) setCover(BitmapUtil.scaleDownImageFile(activity, photo, 1280, 760, null));
            this.onDone();
        }
    }
}
