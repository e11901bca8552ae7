/*
 * Picasso target that scales the loaded bitmap, or the placeholder, to a fixed width and height
 * and hands it to Util.setDrawable for a TextView at slot 0. The TextView is held weakly, and the
 * constructor also stores the target as a tag on that view, so the view keeps the target
 * reachable. A failed load leaves whatever drawable is already shown.
 */
package com.sydato.android.ui.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.sydato.android.ui.view.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class TargetCompoundDrawableLeft implements Target {

    /**
     * Tag key from the class name's hash; a new target for the same TextView replaces the earlier
     * one in this slot.
     */
    private static final int KEY = TargetCompoundDrawableLeft.class.toString().hashCode();

    private final WeakReference<TextView> textViewRef;
    private final int width;
    private final int height;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        TextView textView = textViewRef.get();
        if (textView != null) {
            Resources res = textView.getResources();
            Drawable drawable = new BitmapDrawable(res, bitmap);
            // The size is applied before the drawable is attached, so the view lays out with the
            // width and height given to the constructor, not the bitmap's own size.
            Util.scaleDrawable(drawable, width, height);
            Util.setDrawable(textView, drawable, 0);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Picasso passes null when no placeholder is configured; the view then keeps its current
        // drawable until the bitmap arrives.
        if (placeHolderDrawable != null) {
            TextView textView = textViewRef.get();
            if (textView != null) {
                Util.scaleDrawable(placeHolderDrawable, width, height);
                Util.setDrawable(textView, placeHolderDrawable, 0);
            }
        }
    }

    public TargetCompoundDrawableLeft(TextView textView, int width, int height) {
        textView.setTag(KEY, this);
        this.textViewRef = new WeakReference<TextView>(textView);
        this.width = width;
        this.height = height;
    }

}
