/*
 * Serves as an ImageView base that loads a file chosen by a subclass through PicassoWithFixedSSL
 * whenever the view is attached to a window. When getImageFile returns null, the view hides itself
 * instead. It passes itself as the load callback, and both its success and error handlers are
 * empty.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sydato.android.network.PicassoWithFixedSSL;
import com.squareup.picasso.Callback;

import java.io.File;

public abstract class XImageView extends ImageView implements Callback {
    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor's preview no loading happens, which keeps the image loading out of
        // the preview.
        if (!this.isInEditMode()) {
            File imageFile = getImageFile();

            if(imageFile == null) {
                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.VISIBLE);
                PicassoWithFixedSSL.with(getContext())
                    .load(imageFile)
                    .into(this, this);
            }
        }
    }

    protected abstract File getImageFile();

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }
}
