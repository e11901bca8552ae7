package com.sydato.android.ui.view.album;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.model.Album;

import java.util.List;

/**
 * Row of eight small tiles holding up to eight photos, filled in list order.
 */
public class AlbumRowViewSmall extends AlbumRowView {
    private AlbumPhotoView smallImage1;
    private AlbumPhotoView smallImage2;
    private AlbumPhotoView smallImage3;
    private AlbumPhotoView smallImage4;
    private AlbumPhotoView smallImage5;
    private AlbumPhotoView smallImage6;
    private AlbumPhotoView smallImage7;
    private AlbumPhotoView smallImage8;

    public AlbumRowViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        smallImage1 = (AlbumPhotoView) findViewById(R.id.smallImage1);
        smallImage2 = (AlbumPhotoView) findViewById(R.id.smallImage2);
        smallImage3 = (AlbumPhotoView) findViewById(R.id.smallImage3);
        smallImage4 = (AlbumPhotoView) findViewById(R.id.smallImage4);
        smallImage5 = (AlbumPhotoView) findViewById(R.id.smallImage5);
        smallImage6 = (AlbumPhotoView) findViewById(R.id.smallImage6);
        smallImage7 = (AlbumPhotoView) findViewById(R.id.smallImage7);
        smallImage8 = (AlbumPhotoView) findViewById(R.id.smallImage8);
    }

    /**
     * Every tile needs the album before binding, since bind and click both read it.
     */
    @Override
    public void setAlbum(Album album) {
        super.setAlbum(album);

        smallImage1.setAlbum(album);
        smallImage2.setAlbum(album);
        smallImage3.setAlbum(album);
        smallImage4.setAlbum(album);
        smallImage5.setAlbum(album);
        smallImage6.setAlbum(album);
        smallImage7.setAlbum(album);
        smallImage8.setAlbum(album);
    }

    /**
     * Indexes 0 to 7 map to tiles one to eight. A list of five leaves tiles six to eight
     * invisible, and a null list hides all eight.
     */
    @Override
    public void bind(List<GuidePhoto> photos) {
        smallImage1.bind(getOrReturnNull(photos, 0), AlbumPhotoView.TYPE_SMALL);
        smallImage2.bind(getOrReturnNull(photos, 1), AlbumPhotoView.TYPE_SMALL);
        smallImage3.bind(getOrReturnNull(photos, 2), AlbumPhotoView.TYPE_SMALL);
        smallImage4.bind(getOrReturnNull(photos, 3), AlbumPhotoView.TYPE_SMALL);
        smallImage5.bind(getOrReturnNull(photos, 4), AlbumPhotoView.TYPE_SMALL);
        smallImage6.bind(getOrReturnNull(photos, 5), AlbumPhotoView.TYPE_SMALL);
        smallImage7.bind(getOrReturnNull(photos, 6), AlbumPhotoView.TYPE_SMALL);
        smallImage8.bind(getOrReturnNull(photos, 7), AlbumPhotoView.TYPE_SMALL);
    }

    /**
     * Cancels image loads on all eight tiles so reused rows show no stale images.
     */
    @Override
    public void recycleChildren() {
        smallImage1.recycle();
        smallImage2.recycle();
        smallImage3.recycle();
        smallImage4.recycle();
        smallImage5.recycle();
        smallImage6.recycle();
        smallImage7.recycle();
        smallImage8.recycle();
    }
}
