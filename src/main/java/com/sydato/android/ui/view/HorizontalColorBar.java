/*
 * Lays the color bar's segments out along its width, each spanning the full height.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

public class HorizontalColorBar extends ColorBar {
    public HorizontalColorBar(Context context) {
        super(context);
    }

    public HorizontalColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalColorBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getBarLength() {
        return width;
    }

    @Override
    protected RectF getSection(int index, float segmentLength) {
        // Segments sit end to end from the left: with segmentLength 30, index 2 covers x from 60
        // to 90.
        float start = segmentLength * index;
        return new RectF(start, 0, start + segmentLength, height);
    }
}
