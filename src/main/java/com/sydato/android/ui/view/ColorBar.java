/*
 * Draws a bar of equal sections, one per added colour, each filled with its own Paint in the order
 * the colours were added. Subclasses supply the bar's length and each section's rectangle, and
 * they can use width and height, which onSizeChanged keeps at the view's current size.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar split into equal sections, one per added colour; subclasses lay the sections out.
 */
public abstract class ColorBar extends View {

    /**
     * Holds one Paint per addColor call, in call order, and index i is drawn as section i.
     */
    private final List<Paint> colors = new ArrayList<>();

    protected int width;
    protected int height;

    public ColorBar(Context context) {
        super(context);
    }

    public ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addColor(int color) {
        final Paint p = new Paint();
        p.setColor(color);
        colors.add(p);
        invalidate();
    }

    protected abstract int getBarLength();

    protected abstract RectF getSection(int index, float segmentLength);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With four colours and a bar length of 400, each section is 100 long. With no colours the
        // loop draws nothing.
        float segmentLength = (float) getBarLength() / colors.size();
        for (int i = 0; i < colors.size(); i++) {
            canvas.drawRect(getSection(i, segmentLength), colors.get(i));
        }
    }
}
