package com.sydato.android.ui.view.album;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.model.Album;

import java.util.List;

/**
 * Row with one medium tile and four small tiles, so up to five photos in list order.
 */
public class AlbumRowViewMedium extends AlbumRowView {
    private AlbumPhotoView mediumImage;
    private AlbumPhotoView smallImage1;
    private AlbumPhotoView smallImage2;
    private AlbumPhotoView smallImage3;
    private AlbumPhotoView smallImage4;

    public AlbumRowViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mediumImage = (AlbumPhotoView) findViewById(R.id.mediumImage);
        smallImage1 = (AlbumPhotoView) findViewById(R.id.smallImage1);
        smallImage2 = (AlbumPhotoView) findViewById(R.id.smallImage2);
        smallImage3 = (AlbumPhotoView) findViewById(R.id.smallImage3);
        smallImage4 = (AlbumPhotoView) findViewById(R.id.smallImage4);
    }

    /**
     * Gives every tile the album before any bind, because bind reads the album.
     */
    @Override
    public void setAlbum(Album album) {
        super.setAlbum(album);

        mediumImage.setAlbum(album);
        smallImage1.setAlbum(album);
        smallImage2.setAlbum(album);
        smallImage3.setAlbum(album);
        smallImage4.setAlbum(album);
    }

    /**
     * Index 0 goes to the medium tile and indexes 1 to 4 to the small tiles; a shorter list hides
     * the trailing tiles.
     */
    @Override
    public void bind(List<GuidePhoto> photos) {
        mediumImage.bind(getOrReturnNull(photos, 0), AlbumPhotoView.TYPE_MEDIUM);
        smallImage1.bind(getOrReturnNull(photos, 1), AlbumPhotoView.TYPE_SMALL);
        smallImage2.bind(getOrReturnNull(photos, 2), AlbumPhotoView.TYPE_SMALL);
        smallImage3.bind(getOrReturnNull(photos, 3), AlbumPhotoView.TYPE_SMALL);
        smallImage4.bind(getOrReturnNull(photos, 4), AlbumPhotoView.TYPE_SMALL);
    }

    /**
     * Cancels pending image loads for all five tiles.
     */
    @Override
    public void recycleChildren() {
        mediumImage.recycle();
        smallImage1.recycle();
        smallImage2.recycle();
        smallImage3.recycle();
        smallImage4.recycle();
    }
}
