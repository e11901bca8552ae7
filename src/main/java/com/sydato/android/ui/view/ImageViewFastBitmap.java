/*
 * Image view whose four image setters skip the layout request the base class can make while
 * changing images, so swapping an image only leads to a redraw.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewFastBitmap extends ImageView {
    /**
     * True only while one of the setters below is inside its super call.
     */
    private boolean suppressLayout = false;

    public ImageViewFastBitmap(Context context) {
        super(context);
    }

    public ImageViewFastBitmap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewFastBitmap(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        suppressLayout = true;
        super.setImageBitmap(bm);
        suppressLayout = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        suppressLayout = true;
        super.setImageDrawable(drawable);
        suppressLayout = false;
    }

    @Override
    public void setImageResource(int resId) {
        suppressLayout = true;
        super.setImageResource(resId);
        suppressLayout = false;
    }

    @Override
    public void setImageURI(Uri uri) {
        suppressLayout = true;
        super.setImageURI(uri);
        suppressLayout = false;
    }

    /**
     * Drops layout requests only while the flag is set; requests from anywhere else pass through,
     * so an image with different dimensions does not resize the view until some other layout pass
     * happens.
     */
    @Override
    public void requestLayout() {
        if (!suppressLayout) {
            super.requestLayout();
        }
    }
}
