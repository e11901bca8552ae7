/*
 * Shows each bitmap Picasso delivers in an ImageSwitcher through setImageDrawable, which swaps it
 * in with the switcher's own transition. The constructor stores the target as a tag on the
 * switcher, so the target stays reachable as long as the view is. Failure and placeholder
 * callbacks leave the current image unchanged.
 */
package com.sydato.android.ui.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageSwitcher;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class ImageSwitcherTarget implements Target {

    /**
     * Tag key derived from the class name's hash, so each switcher has one slot for this target
     * type.
     */
    private static final int KEY = ImageSwitcherTarget.class.toString().hashCode();

    private final WeakReference<ImageSwitcher> imageSwitcherRef;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        ImageSwitcher imageSwitcher = imageSwitcherRef.get();
        if (imageSwitcher != null) {
            Resources res = imageSwitcher.getResources();
            Drawable drawable = new BitmapDrawable(res, bitmap);
            imageSwitcher.setImageDrawable(drawable);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public ImageSwitcherTarget(ImageSwitcher imageSwitcher) {
        // A later target built for the same switcher overwrites this tag and replaces the stored
        // reference.
        imageSwitcher.setTag(KEY, this);
        imageSwitcherRef = new WeakReference<ImageSwitcher>(imageSwitcher);
    }

}
