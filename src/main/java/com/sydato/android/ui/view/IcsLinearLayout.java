package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that leaves a divider of mDividerWidth (horizontal) or mDividerHeight (vertical)
 * pixels between its children.
 */
public class IcsLinearLayout extends LinearLayout {

    /**
     * Set these before the next measure, which picks up a change.
     */
    protected int mDividerWidth;
    protected int mDividerHeight;
    private GradientDrawable divider;

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The divider is rebuilt only when the sizes change, as setting it requests a new layout.
        if (divider == null || divider.getIntrinsicWidth() != mDividerWidth
                || divider.getIntrinsicHeight() != mDividerHeight) {
            divider = new GradientDrawable();
            divider.setSize(mDividerWidth, mDividerHeight);
            setDividerDrawable(divider);
            // Dividers go only between children, not before the first or after the last.
            setShowDividers(SHOW_DIVIDER_MIDDLE);
        }
        // The divider is set before measuring, so its space counts in this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
