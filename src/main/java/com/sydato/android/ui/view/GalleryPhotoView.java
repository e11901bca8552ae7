/*
 * Shows one guide photo inside an already inflated layout. The constructor finds the child views
 * and wires the tap, share and download listeners, and each showPhoto call binds a new photo to
 * them. The image is fetched asynchronously into a Picasso Target, which keeps the decoded bitmap
 * for later saving, while the caption, uploader profile, likes and timestamp are filled in at
 * once. The stored photo and guide id are shared state that the share and download handlers read
 * later, so showPhoto must run before either button can do anything.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.ui.view.album.GalleryPhotoLikeView;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.SavePhotoUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryPhotoView {
    /**
     * Age below which an upload reads as just now, in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final int JUST_NOW_THRESHOLD = 5 * (60 * 1000); //5 minutes

    /**
     * Share link pattern whose three %d slots take the guide id, the album id and the photo id, in
     * that order.
     */
    private static final String SHARE_PHOTO = "http://photos.example/guide/%d/album/%d/photo/%d/";

    private int guideId;
    private GuidePhoto guidePhoto;
    /**
     * Last bitmap delivered by the loader, or null before a load finishes or after one fails;
     * downloadPhoto saves this.
     */
    private Bitmap mBitmap;

    /**
     * Kept in a field because Picasso holds only a weak reference to a Target, so this object
     * keeps it reachable while the load runs.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mBitmap = bitmap;
            photoView.setImageBitmap(bitmap);

            if (loadingView == null) {
                return;
            }

            if (loadingView == null) {
                return;
            }

            // The spinner is hidden only on success; on failure it stays visible.
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // The earlier bitmap may still be on screen and in the loader's cache, so it is let go
            // of here, not recycled; getBitmap then gives null.
            mBitmap = null;
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new Sharer(context).share(new GalleryShareable());
        }
    };

    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            downloadPhoto();
        }
    };

    // Tapping the photo toggles the overlays with a fade
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float v, float v2) {
            // The text container's visibility stands for all four overlays, since both branches
            // always switch the four together.
            if (textContainer.getVisibility() == View.VISIBLE) {
                // One animation instance is shared by the four views so they fade in step.
                Animation animFadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);

                textContainer.setAnimation(animFadeOut);
                footerContainer.setAnimation(animFadeOut);
                topGradient.setAnimation(animFadeOut);
                bottomGradient.setAnimation(animFadeOut);

                textContainer.setVisibility(View.INVISIBLE);
                footerContainer.setVisibility(View.INVISIBLE);
                topGradient.setVisibility(View.INVISIBLE);
                bottomGradient.setVisibility(View.INVISIBLE);
            } else {
                Animation animFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);

                textContainer.setAnimation(animFadeIn);
                footerContainer.setAnimation(animFadeIn);
                topGradient.setAnimation(animFadeIn);
                bottomGradient.setAnimation(animFadeIn);

                textContainer.setVisibility(View.VISIBLE);
                footerContainer.setVisibility(View.VISIBLE);
                topGradient.setVisibility(View.VISIBLE);
                bottomGradient.setVisibility(View.VISIBLE);
            }
        }
    };

    private final Context context;
    private final View loadingView;

    private final LinearLayout textContainer;
    private final RelativeLayout footerContainer;
    private final View topGradient;
    private final View bottomGradient;

    private final TextView captionView;
    private final GalleryUserProfileView profileView;
    private final GalleryPhotoLikeView photoLikeView;
    private final TextView timestampView;
    private final PhotoView photoView;
    private final ImageButton downloadButton;
    private final ImageButton shareButton;

    /**
     * Each lookup below casts to a concrete widget type, so the layout passed in must contain
     * these ids with these types or construction throws.
     */
    public GalleryPhotoView(View photoLayout) {
        context = photoLayout.getContext();
        loadingView = photoLayout.findViewById(R.id.loading);

        textContainer = (LinearLayout) photoLayout.findViewById(R.id.textContainer);
        footerContainer = (RelativeLayout) photoLayout.findViewById(R.id.footerContainer);
        topGradient = photoLayout.findViewById(R.id.topGradient);
        bottomGradient = photoLayout.findViewById(R.id.bottomGradient);

        captionView = (TextView) photoLayout.findViewById(R.id.caption);
        profileView = (GalleryUserProfileView) photoLayout.findViewById(R.id.userProfile);
        photoLikeView = (GalleryPhotoLikeView) photoLayout.findViewById(R.id.likeContainer);
        timestampView = (TextView) photoLayout.findViewById(R.id.timestamp);
        photoView = (PhotoView) photoLayout.findViewById(R.id.photo_view);
        // Listeners are attached once here and read guidePhoto and guideId at click time, so later
        // showPhoto calls need no rewiring.
        photoView.setOnPhotoTapListener(photoTapListener);
        downloadButton = (ImageButton) photoLayout.findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(downloadClickListener);
        shareButton = (ImageButton) photoLayout.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(shareClickListener);
    }

    public void showPhoto(GuidePhoto photo, int guideId, boolean shareable) {

        this.guidePhoto = photo;
        this.guideId = guideId;
        // The load only starts here and completes later through the target; the rest of the
        // binding runs at once.
        loadPhoto(photo.getUrl());
        // Caption runs before the timestamp, so the timestamp visibility it checks is the one left
        // by the layout or by an earlier showPhoto call.
        showCaption(photo);
        profileView.bind(photo);
        photoLikeView.bind(photo, guideId);
        showTimestamp(photo);

        shareButton.setVisibility(shareable ? View.VISIBLE : View.GONE);
    }

    private void showTimestamp(GuidePhoto photo) {
        // A zero or negative upload time hides the timestamp altogether.
        if (photo.getUploaded() > 0) {
            String timestampString;
            // Example: a photo uploaded 120000 ms ago is under 300000 and shows the just-now
            // string; one uploaded 3600000 ms ago gets a relative span such as an hour ago,
            // upper-cased.
            if (System.currentTimeMillis() - photo.getUploaded() < JUST_NOW_THRESHOLD) {
                timestampString = context.getString(R.string.JUST_NOW);
            } else {
                timestampString = DateUtils.getRelativeTimeSpanString(photo.getUploaded()).toString().toUpperCase();
            }
            timestampView.setText(timestampString);
            timestampView.setVisibility(View.VISIBLE);
        } else {
            timestampView.setVisibility(View.GONE);
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    private void loadPhoto(String url) {
        PicassoWithFixedSSL.with(context.getApplicationContext())
                .load(url)
                .into(target);
    }

    private void showCaption(GuidePhoto photo) {
        if (TextUtils.isEmpty(photo.getCaption())) {
            captionView.setVisibility(View.GONE);
            if (timestampView.getVisibility() == View.VISIBLE) {
                //If the timestamp shows but we don't have a caption,
                // align it with the bottom of the profile view
                RelativeLayout.LayoutParams timestampViewParams =
                        (RelativeLayout.LayoutParams) timestampView.getLayoutParams();
                // ALIGN_BOTTOM anchors the timestamp to the profile view by its id, so that view
                // needs an id in the layout.
                timestampViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, profileView.getId());
                timestampView.setLayoutParams(timestampViewParams);
            }
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) captionView.getLayoutParams();
            // With no username the profile view hides itself, so the caption drops its left indent
            // and starts at the edge.
            if (TextUtils.isEmpty(photo.getUsername())) {
                lp.setMargins(0, 0, 0, 0);
            } else {
                lp.setMargins(context.getResources().getDimensionPixelSize(
                        R.dimen.photo_gallery_caption_indent), 0, 0, 0);
            }
            captionView.setLayoutParams(lp);
            captionView.setVisibility(View.VISIBLE);
            captionView.setText(photo.getCaption());
        }
    }

    private void downloadPhoto() {
        if (guidePhoto != null) {
            // The file name is the last path segment of the URL: a URL ending in /photos/1234.jpg
            // gives 1234.jpg.
            String[] arrayUrl = guidePhoto.getUrl().split("/");
            String photoName = arrayUrl[arrayUrl.length - 1];
            // The folder is the external storage root, then the folder name string, then a
            // trailing separator, so photoName can follow it directly.
            String folderName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    context.getString(R.string.DOWNLOAD_PHOTO_FOLDER) + File.separator;
            // Saves whatever getBitmap holds at click time, which is null before the image has
            // loaded.
            SavePhotoUtil.saveToSdCard(context, getBitmap(), folderName, photoName);
        }
    }

    /**
     * Builds the share text from the current photo and guide; its methods read guidePhoto and
     * guideId when the share button is pressed, so they reflect the latest showPhoto.
     */
    private class GalleryShareable implements Sharer.Shareable {

        @Override
        public String getShareMessage() {
            return context.getString(R.string.SHARE_PHOTO);
        }

        @Override
        public String getTitle() {
            // The guide name comes from the downloaded guide with this id, looked up again on
            // every call.
            return context.getString(R.string.SHARE_MESSAGE_PHOTO_EMAIL_SUBJECT, GuideSet.get().getDownloadedWithId(guideId).getName());
        }

        @Override
        public String getContent() {
            // Example: guide 7, album 12 and photo 345 fill the three slots of SHARE_PHOTO in that
            // order.
            String photoShareUrl = String.format(SHARE_PHOTO, guideId, guidePhoto.getAlbumId(), guidePhoto.getId());
            return context.getString(R.string.SHARE_MESSAGE_PHOTO,
                    GuideSet.get().getDownloadedWithId(guideId).getName(),
                    photoShareUrl);
        }

        @Override
        public TrackerEvent getTrackerEvent() {
            return new TrackerEventBuilder()
                    .setEvent("SocialShare")
                    .addProperty("guide_id", guideId)
                    .addProperty("content_type", "Photo")
                    .addProperty("content_id", guidePhoto.getId())
                    .build();
        }
    }
}
