/*
 * Gives the child with id content a bottom padding equal to the height of the layout's second
 * child, or of its third when the second has zero height, reapplied after every measure pass.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydato.android.appcore.R;

public class DetailsFixedActionButtonLayout extends RelativeLayout {
    
    private View contentView;
    
    public DetailsFixedActionButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // set the bottom padding only after the children have been measured
        post(setPadding);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.content);
    }
    
    /**
     * Needs at least two children, and a third whenever the second measures zero; the content's
     * other paddings are kept. Example: a zero-height second child and a 56 px third child give a
     * bottom padding of 56.
     */
    private final Runnable setPadding = new Runnable() {
        @Override public void run() {
            int left = contentView.getPaddingLeft();
            int top = contentView.getPaddingTop();
            int right = contentView.getPaddingRight();
            int bottom = getChildAt(1).getMeasuredHeight();
            if (bottom == 0) {
                // the second child has no height, so use the third child's height
                bottom = getChildAt(2).getMeasuredHeight();
            }
            contentView.setPadding(left, top, right, bottom);
        }
    };
    
}
