package com.sydato.android.ui.view.album;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.model.Album;

import java.util.List;

/**
 * Row with one large tile followed by two small tiles, filled in list order.
 */
public class AlbumRowViewLarge extends AlbumRowView {
    private AlbumPhotoView largeImage;
    private AlbumPhotoView smallImage1;
    private AlbumPhotoView smallImage2;

    public AlbumRowViewLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        largeImage = (AlbumPhotoView) findViewById(R.id.largeImage);
        smallImage1 = (AlbumPhotoView) findViewById(R.id.smallImage1);
        smallImage2 = (AlbumPhotoView) findViewById(R.id.smallImage2);
    }

    /**
     * Each child tile needs the album for its click target and like view.
     */
    @Override
    public void setAlbum(Album album) {
        super.setAlbum(album);

        largeImage.setAlbum(album);
        smallImage1.setAlbum(album);
        smallImage2.setAlbum(album);
    }

    /**
     * Photo 0 takes the large slot and photos 1 and 2 the small ones; with fewer than three photos
     * the remaining tiles are hidden.
     */
    @Override
    public void bind(List<GuidePhoto> photos) {
        largeImage.bind(getOrReturnNull(photos, 0), AlbumPhotoView.TYPE_LARGE);
        smallImage1.bind(getOrReturnNull(photos, 1), AlbumPhotoView.TYPE_SMALL);
        smallImage2.bind(getOrReturnNull(photos, 2), AlbumPhotoView.TYPE_SMALL);
    }

    /**
     * Cancels image loads on all three tiles.
     */
    @Override
    public void recycleChildren() {
        largeImage.recycle();
        smallImage1.recycle();
        smallImage2.recycle();
    }
}
