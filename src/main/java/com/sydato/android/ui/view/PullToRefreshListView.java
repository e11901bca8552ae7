/*
 * Detects a downward drag that begins while the list is scrolled to its top. onScroll keeps atTop
 * current, and onTouchEvent notes where such a drag began. It calls startPullDownToRefresh once
 * the drag passes the threshold, and finishPullDownToRefresh when the finger lifts or the gesture
 * is cancelled. Both hooks are empty here, and every event still reaches the list.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that notices a pull down while it is scrolled to the top: startPullDownToRefresh when the
 * pull passes the threshold, finishPullDownToRefresh when it is let go.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final int PULL_THRESHOLD_DP = 60;

    private boolean atTop = true;
    private boolean pulling;
    /**
     * Holds the Y where a drag began at the top, or -1 when the current drag did not start at the
     * top.
     */
    private float downY = -1;

    public PullToRefreshListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // The threshold is 60 dp converted to pixels, which is 120 on a screen of density
                // 2.
                float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
                if (!pulling && downY >= 0 && event.getY() - downY > threshold) {
                    pulling = true;
                    startPullDownToRefresh();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (pulling) {
                    pulling = false;
                    finishPullDownToRefresh();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    protected void startPullDownToRefresh() {
    }

    protected void finishPullDownToRefresh() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list counts as at the top. Otherwise the first row must be item 0, with its top
        // not above the top padding.
        atTop = firstVisibleItem == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }
}
