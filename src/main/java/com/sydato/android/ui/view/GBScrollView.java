/*
 * Extends ScrollView so that every scroll change, with its new and old offsets, is passed to one
 * optional listener.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position, for effects that follow the scroll.
 */
public class GBScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(GBScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * There is only one listener: setting another replaces it, and setting null stops the reports.
     */
    private ScrollViewListener scrollViewListener;

    public GBScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base class runs first, so the view has already moved when the listener hears of it.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
