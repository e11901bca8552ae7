package com.sydato.android.ui.view.album;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydato.android.app.activity.GalleryActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.model.Album;
import com.sydato.android.network.PicassoWithFixedSSL;

/**
 * One photo tile in an album row; a click opens the gallery at this photo.
 */
public class AlbumPhotoView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = AlbumPhotoView.class.getSimpleName();

    /**
     * Size hints for bind; a larger size falls back to the small URL when its own URL is empty.
     */
    public static final int TYPE_LARGE = 0;
    public static final int TYPE_MEDIUM = 1;
    public static final int TYPE_SMALL = 2;

    private Album album;
    private ImageView imageView;
    private AlbumPhotoLikeView photoLikeView;

    private GuidePhoto guidePhoto;

    public AlbumPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imageView = (ImageView) findViewById(R.id.photo);
        photoLikeView = (AlbumPhotoLikeView) findViewById(R.id.photoLike);
        setOnClickListener(this);
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    /**
     * Null photo hides the tile but keeps its space (INVISIBLE), so the row layout does not shift.
     * setAlbum must have been called first, since album.guideId is read for every bind.
     */
    public void bind(GuidePhoto guidePhoto, int photoSizeType) {
        this.guidePhoto = guidePhoto;

        // Cancelling the pending load and clearing the image stops a recycled tile from showing
        // the previous photo or receiving its late result.
        PicassoWithFixedSSL.with(getContext()).cancelRequest(imageView);
        imageView.setImageDrawable(null);

        if (guidePhoto != null) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }

            String url;

            if (photoSizeType == TYPE_LARGE && !TextUtils.isEmpty(guidePhoto.getLarge())) {
                url = guidePhoto.getLarge();
            } else if (photoSizeType == TYPE_MEDIUM && !TextUtils.isEmpty(guidePhoto.getMedium())) {
                url = guidePhoto.getMedium();
            } else {
                // Reached for TYPE_SMALL and whenever the requested size has no URL.
                url = guidePhoto.getSmall();
            }

            PicassoWithFixedSSL.with(getContext())
                    .load(url)
                    .centerCrop()
                    .fit()
                    .into(imageView);
        } else {
            setVisibility(View.INVISIBLE);
        }

        // Runs for a null photo too, so the like view is reset along with the image.
        photoLikeView.bind(guidePhoto, album.guideId);
    }

    @Override
    public void onClick(View v) {
        // A hidden tile has no photo, so its clicks do nothing.
        if (guidePhoto != null) {
            GalleryActivity.start(guidePhoto.getId().longValue(), album.id, album.guideId, getContext());
        }
    }

    /**
     * Called when the row goes to the scrap heap, so an unfinished download does not land in a
     * reused view.
     */
    public void recycle() {
        PicassoWithFixedSSL.with(getContext()).cancelRequest(imageView);
    }
}
