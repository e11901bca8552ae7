/*
 * Turns each bitmap Picasso delivers into a BitmapDrawable and installs it as the ActionBar icon.
 * Failure and placeholder callbacks do nothing, so the current icon stays until a load succeeds.
 */
package com.sydato.android.ui.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

/**
 * A Picasso Target that sets the loaded bitmap as the ActionBar icon
 */
public class ActionBarIconTarget implements Target {

    /**
     * Held weakly so a pending image load does not keep the ActionBar alive; if it has been
     * collected by delivery time, the bitmap is dropped.
     */
    private final WeakReference<ActionBar> actionBarRef;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        ActionBar actionBar = actionBarRef.get();
        if (actionBar != null) {
            // Resources come from the bar's themed context, so the drawable's density matches the
            // context the bar draws in.
            Resources res = actionBar.getThemedContext().getResources();
            Drawable drawable = new BitmapDrawable(res, bitmap);
            actionBar.setIcon(drawable);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public ActionBarIconTarget(ActionBar actionBar) {
        this.actionBarRef = new WeakReference<ActionBar>(actionBar);
    }

}
