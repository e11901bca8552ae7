/*
 * Draws a single row of filled, anti-aliased circles, one per track color, in up to five slots.
 * When there are more colors than slots, the first four are drawn and the last slot shows a "more"
 * icon instead. The radius comes from a dimension resource read on each size change, and the gap
 * between circles equals the radius.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.appcore.R;

import java.util.ArrayList;
import java.util.List;

public class TrackColorCircles extends View {

    private static final int MAX_NUM_TRACK_COLUMNS = 5;
    private static final int MAX_NUM_TRACK_ROWS = 1;

    // Keeps endless circles from being drawn
    private static final int MAX_NUM_TACKS = MAX_NUM_TRACK_COLUMNS * MAX_NUM_TRACK_ROWS;

    /**
     * One anti-aliased Paint per color, in the order given to setColors.
     */
    private final List<Paint> colors = new ArrayList<>();

    /**
     * Both stay 0 until the first onSizeChanged, so circles have no size before then.
     */
    protected float radius;
    protected float margin;

    public TrackColorCircles(Context context) {
        super(context);
    }

    public TrackColorCircles(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackColorCircles(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setColors(List<Integer> colors) {
        // Replaces the previous colors and redraws.
        this.colors.clear();
        for (Integer color : colors) {
            addColor(color);
        }

        invalidate();
    }

    private void addColor(int color) {
        final Paint p = new Paint();
        p.setColor(color);
        p.setAntiAlias(true);
        colors.add(p);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Read from resources on every size change; setting margin to the radius makes the gap
        // between circles one radius wide.
        radius = getContext().getResources().getDimension(R.dimen.schedule_track_circle_radius);
        margin = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With six or more colors only four circles are drawn before the plus icon; seven colors,
        // for example, draw indices 0 to 3 and the plus at index 4.
        if (colors.size() <= MAX_NUM_TACKS) {
            for (int i = 0; i < colors.size(); i++) {
                drawCircle(canvas, i, radius);
            }
        } else {

            for (int i = 0; i < (MAX_NUM_TACKS - 1); i++) {
                drawCircle(canvas, i, radius);
            }

            // Use the same row column calculations as below, to account for possbile layout changes
            drawPlus(canvas, radius, MAX_NUM_TACKS - 1);
        }
    }

    private void drawCircle(Canvas canvas, int index, float radius) {
        float[] center = getCircleCenter(index);
        canvas.drawCircle(center[0], center[1], radius, colors.get(index));
    }

    private void drawPlus(Canvas canvas, float radius, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = (int) radius * 2;
        options.outWidth = (int) radius * 2;

        // Decoded from resources on every draw that needs the plus icon.
        Bitmap plusBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_row_tracks_more, options);
        float[] anchor = getCircleCenter(index);
        // Ignore draw margin because the whole circle should be used for the plus bitmap
        anchor[0] = anchor[0] - (plusBitmap.getWidth() / 2);
        anchor[1] = anchor[1] - (plusBitmap.getHeight() / 2);

        canvas.drawBitmap(plusBitmap, anchor[0], anchor[1], null);
    }

    private float[] getCircleCenter(int index) {
        final float[] position;
        // Indexes past the last slot have no position and yield null.
        if (index >= MAX_NUM_TACKS) {
            position = null;
        } else {
            // Slots run row by row: the column is index mod 5 and the row is index div 5, with
            // only one row allowed.
            int xLoc = index % MAX_NUM_TRACK_COLUMNS;
            int yLoc = index / MAX_NUM_TRACK_COLUMNS;

            // Centers step by one diameter plus margin; with radius 10 the five centers fall at x
            // = 10, 40, 70, 100, 130 and y = 10.
            float x = radius + xLoc * (2 * radius + margin);
            float y = radius + yLoc * (2 * radius + margin);
            position = new float[]{x, y};
        }

        return position;
    }

}
