/*
 * Builds intents that open AlbumActivity from a guide URI. It takes the base intent from
 * NewIntentFactory and finds the album id in the URI's parameters, or else in that intent's
 * extras. It then writes an Album built from that id and the URI's guide id back into the intent
 * as extras.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.AlbumActivity;
import com.sydato.android.controller.urilauncher.GuideUri;
import com.sydato.android.controller.urilauncher.NewIntentFactory;
import com.sydato.android.model.Album;

public class AlbumIntentFactory extends NewIntentFactory {
    private static final String KEY_ALBUM_ID = "album";

    /**
     * The URI parameter wins over the extra, and the id must be a decimal long: a missing or
     * non-numeric value makes Long.parseLong throw NumberFormatException. For example, album=42 in
     * guide 7 gives Album(42, 7, -1).
     */
    private static Album fromUri(GuideUri uri, Intent baseIntent) {
        String albumId;

        if (uri.parameters.hasKey(KEY_ALBUM_ID)) {
            albumId = uri.parameters.get(KEY_ALBUM_ID);
        } else {
            albumId = baseIntent.getStringExtra(KEY_ALBUM_ID);
        }

        int guideId = uri.guideId;

        return new Album(Long.parseLong(albumId), guideId, -1);
    }

    @Override protected String getIdString() {
        return KEY_ALBUM_ID;
    }

    @Override protected boolean castIdToString() {
        return true;
    }

    @Override public Intent createBaseIntent(GuideUri uri, Context context) {
        Intent intent = super.createBaseIntent(uri, context);

        Album album = fromUri(uri, intent);

        album.toExtras(intent);

        return intent;
    }

    public AlbumIntentFactory() {
        super(AlbumActivity.class);
    }
}
