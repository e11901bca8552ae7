/*
 * A serializable album reference, made of its id, guide id and currently selected photo, that
 * travels in Intent extras and is read back from a Bundle under the same key.
 */
package com.sydato.android.model;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class Album implements Serializable {

    static private String KEY = "KEY_ALBUM";

    public static Album fromBundle(Bundle args) {
        return (Album) args.getSerializable(KEY);
    }

    public final long id;
    public final int guideId;
    /**
     * Not final, unlike id and guideId, so the selection can change after construction.
     */
    public long selectedPhotoId;

    public Album(long id, int guideId, long photoId) {
        this.id = id;
        this.guideId = guideId;
        this.selectedPhotoId = photoId;
    }

    /**
     * Stores both the album and the guide's params, so the receiving side can rebuild each from
     * the extras.
     */
    public void toExtras(Intent intent) {
        intent.putExtra(KEY, this);
        new GuideParams(guideId).setAsExtras(intent);
    }
}
