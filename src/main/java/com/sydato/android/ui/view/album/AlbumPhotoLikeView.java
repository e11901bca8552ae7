package com.sydato.android.ui.view.album;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Like view for album tiles, showing the bare like count.
 */
public class AlbumPhotoLikeView extends PhotoLikeView {
    public AlbumPhotoLikeView(Context context) {
        super(context);
    }

    public AlbumPhotoLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the plain number, for example "3", with no plural wording; guidePhoto must be bound
     * first.
     */
    @Override
    protected String getLikeCountString()
    {
        return String.valueOf(guidePhoto.getLikeCount());
    }
}
