package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scrim laid over the details banner; its look comes from the layout.
 */
public class BannerOverlayBase extends View {

    /**
     * This is the only constructor, so the view can only be inflated from a layout.
     */
    public BannerOverlayBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
