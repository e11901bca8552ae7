/*
 * Makes the vertical form of ColorBar. Every constructor adds green as its first color. The bar's
 * length is the view height, and each section is a horizontal band that spans the full width.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

public class VerticalColorBar extends ColorBar {

    public VerticalColorBar(Context context) {
        super(context);
        addColor(Color.GREEN);
    }

    public VerticalColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addColor(Color.GREEN);
    }

    public VerticalColorBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addColor(Color.GREEN);
    }

    protected int getBarLength() {
        return height;
    }

    /**
     * Section i covers y from fraction*i to fraction*(i+1); with fraction 25, section 2 spans 50
     * to 75, counted from the top.
     */
    protected RectF getSection(int i, float fraction) {
        return new RectF(
                0,
                fraction * i,
                width,
                fraction * i + fraction
        );
    }
}
