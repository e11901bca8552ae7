package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.sydato.android.appcore.R;

/**
 * A View that displays images. This view ensures that the image is always square and
 * provides coloring when the user presses down.
 */
public class TintableSquareImageView extends SquareImageView {

    public TintableSquareImageView(Context context) {
        super(context);
    }

    public TintableSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintableSquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (pressed) {
            // Tints with SRC_ATOP so that only non-transparent pixels of the image are colored
            // while pressed.
            setColorFilter(getResources().getColor(R.color.tintable_image_view_tint), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
        // Calls super after the filter is changed so that the pressed state and the tint stay in
        // step.
        super.setPressed(pressed);
    }
}
