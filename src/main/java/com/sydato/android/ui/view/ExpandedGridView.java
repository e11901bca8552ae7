/*
 * A GridView that measures itself to its full content height instead of scrolling within a bounded
 * height. It disables its vertical scrollbar and reports no focusable descendants. It can
 * optionally draw a nine-patch mask over its contents after the normal drawing pass.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sydato.android.appcore.R;

import java.util.ArrayList;

public class ExpandedGridView extends GridView {
    private boolean useOverlay = false;

    public ExpandedGridView(Context context) {
        super(context);

        setVerticalScrollBarEnabled(false);
    }

    public ExpandedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setVerticalScrollBarEnabled(false);
    }

    public ExpandedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setVerticalScrollBarEnabled(false);
    }

    public void setUseOverlay(boolean useOverlay) {
        this.useOverlay = useOverlay;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (useOverlay) {
            // The mask is fetched on every draw and starts at -5, so it extends five pixels beyond
            // the top and left edges.
            NinePatchDrawable border = (NinePatchDrawable)getResources().getDrawable(R.drawable.guide_card_mask);
            border.setBounds(-5, -5, getMeasuredWidth(), getMeasuredHeight());
            border.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 fits within
        // the size bits. AT_MOST with that bound lets the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Writes the measured height into the layout params so the parent lays the grid out at
        // full height. This requires layout params to be set already.
        params.height = getMeasuredHeight();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Returning true without delegating keeps focus from moving into child items, and
        // getFocusables likewise reports none.
        return true;
    }

    @Override
    public ArrayList<View> getFocusables(int direction) {
        return new ArrayList<>();
    }
}
