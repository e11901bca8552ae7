/*
 * A ViewPager whose swiping can be switched off and that can ignore multi-touch gestures, plus
 * helpers to step one page back or forward. Both touch entry points apply the same filter before
 * deferring to ViewPager, so a blocked event is neither handled nor intercepted.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisableableViewPager extends ViewPager {

    private boolean scrollEnabled = true;
    private boolean singlePointerMode = false;

    public DisableableViewPager(Context context) {
        super(context);
    }

    public DisableableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled){
        this.scrollEnabled = enabled;
    }

    public void setSinglePointerMode(boolean enabled) {
        this.singlePointerMode = enabled;
    }

    /**
     * The assert fires only when assertions are enabled; the if below still keeps the item from
     * going below 0.
     */
    public void previousPage() {
        ensureNotOnFirstPage();

        if (!onFirstPage()) {
            setCurrentItem(getCurrentItem() - 1);
        }
    }

    public void nextPage() {
        ensureNotOnLastPage();
        
        if (!onLastPage()) {
            setCurrentItem(getCurrentItem() + 1);
        }
    }

    public boolean onFirstPage() {
        return getCurrentItem() == 0;
    }
    
    /**
     * With no adapter there are no pages, so it counts as the last page and nextPage does nothing.
     */
    public boolean onLastPage() {
        return getAdapter() == null || getCurrentItem() == getAdapter().getCount() - 1;
    }

    private void ensureNotOnFirstPage() {
        assert !onFirstPage() : "Should not be on first page here.";
    }

    private void ensureNotOnLastPage() {
        assert !onLastPage() : "Should not be on last page here.";
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // In single-pointer mode, events with several pointers reach ViewPager only for
        // ACTION_POINTER_UP. Any exception from ViewPager is caught and the event is reported as
        // unhandled.
        if (!singlePointerMode || ev.getPointerCount() <= 1 || ev.getAction() == MotionEvent.ACTION_POINTER_UP) {
            if (this.scrollEnabled) {
                try {
                    result = super.onTouchEvent(ev);
                } catch (Exception e){

                }
            }

        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (!singlePointerMode || ev.getPointerCount() <= 1 || ev.getAction() == MotionEvent.ACTION_POINTER_UP) {
            if (this.scrollEnabled) {
                try {
                    result = super.onInterceptTouchEvent(ev);
                } catch (IllegalArgumentException e){
                }
            }
        }
        return result;
    }
}
