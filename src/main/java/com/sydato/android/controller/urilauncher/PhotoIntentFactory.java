/*
 * Builds the intent for a single photo inside AlbumActivity. The photo id comes from the last
 * module segment and the album id from the segment before it. Both, with the guide id, are written
 * as extras through an Album object, on top of the product identifier and "photoId" extras from
 * its parent class.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.AlbumActivity;
import com.sydato.android.model.Album;

public class PhotoIntentFactory extends ProductIdentifierIntentFactory {
    public PhotoIntentFactory() {
        super(AlbumActivity.class);
    }

    @Override
    public Intent createBaseIntent(GuideUri uri, Context context) {
        Intent intent = super.createBaseIntent(uri, context);

        int albumId = getParentId(uri);
        // getId is called without checking hasId, unlike getParentId.
        int photoId = uri.modules[uri.modules.length - 1].getId();
        Album album = new Album(albumId, uri.guideId, photoId);
        album.toExtras(intent);

        return intent;
    }

    @Override
    protected String getIdString() {
        // Combined with castIdToString being true in the parent class, the last segment's id is
        // stored as a String under "photoId".
        return "photoId";
    }

    /**
     * Example: "/album/9/photo/4" gives segments album(9) and photo(4), so the album id is 9. A
     * single segment, or a parent segment without an id, gives -1.
     */
    private static int getParentId(GuideUri uri){
        int parentId = -1;

        int numModules = uri.modules.length;
        if(numModules >= 2){
            GuideUri.Segment parent = uri.modules[numModules - 2];
            if(parent.hasId()){
                parentId = parent.getId();
            }
        }

        return parentId;
    }
}
