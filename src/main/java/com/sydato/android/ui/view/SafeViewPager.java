/*
 * Wraps both of ViewPager's touch entry points in try/catch. When the base class throws, the
 * exception is dropped and true is returned. For interception, true means the pager takes the
 * gesture from its children. For onTouchEvent, true means the event counts as handled.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/* Swallows exceptions thrown by ViewPager's touch handling. */

public class SafeViewPager extends ViewPager {

    public SafeViewPager(Context context) {

        super(context);
    }

    public SafeViewPager(Context context, AttributeSet attributeSet) {

        super(context,attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {

        try {

            return super.onInterceptTouchEvent(motionEvent);
        }
        catch (Exception exception) {}

        // Reached only when the base call threw.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        try {

            return super.onTouchEvent(motionEvent);
        }
        catch (Exception exception) {}

        // Reached only when the base call threw.
        return true;
    }
}
