package com.sydato.android.ui.view.album;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.model.Album;

import java.util.List;

/**
 * Row of four small tiles holding up to four photos.
 */
public class AlbumRowViewSmallSingle extends AlbumRowView {
    private AlbumPhotoView smallImage1;
    private AlbumPhotoView smallImage2;
    private AlbumPhotoView smallImage3;
    private AlbumPhotoView smallImage4;

    public AlbumRowViewSmallSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        smallImage1 = (AlbumPhotoView) findViewById(R.id.smallImage1);
        smallImage2 = (AlbumPhotoView) findViewById(R.id.smallImage2);
        smallImage3 = (AlbumPhotoView) findViewById(R.id.smallImage3);
        smallImage4 = (AlbumPhotoView) findViewById(R.id.smallImage4);
    }

    /**
     * Passes the album to each tile; bind needs it.
     */
    @Override
    public void setAlbum(Album album) {
        super.setAlbum(album);

        smallImage1.setAlbum(album);
        smallImage2.setAlbum(album);
        smallImage3.setAlbum(album);
        smallImage4.setAlbum(album);
    }

    /**
     * Indexes 0 to 3 fill tiles one to four; missing photos leave tiles invisible.
     */
    @Override
    public void bind(List<GuidePhoto> photos) {
        smallImage1.bind(getOrReturnNull(photos, 0), AlbumPhotoView.TYPE_SMALL);
        smallImage2.bind(getOrReturnNull(photos, 1), AlbumPhotoView.TYPE_SMALL);
        smallImage3.bind(getOrReturnNull(photos, 2), AlbumPhotoView.TYPE_SMALL);
        smallImage4.bind(getOrReturnNull(photos, 3), AlbumPhotoView.TYPE_SMALL);
    }

    /**
     * Stops the pending image requests of all four tiles.
     */
    @Override
    public void recycleChildren() {
        smallImage1.recycle();
        smallImage2.recycle();
        smallImage3.recycle();
        smallImage4.recycle();
    }
}
