/*
 * A PullToRefreshListView that turns off the vertical fading edge and reports pull start and pull
 * finish to an optional PullListener. Each of the three constructors runs init. The listener hears
 * of a start before the base class handles it, and of a finish after the base class is done.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class PullToRefreshSectionListView extends PullToRefreshListView implements AbsListView.OnScrollListener {
    private PullListener listener;

    public void setPullListener(PullListener listener) {
        this.listener = listener;
    }

    public PullToRefreshSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PullToRefreshSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshSectionListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Turning the edge off and setting its length to 0 leaves no fade at the top or bottom of
        // the list.
        this.setVerticalFadingEdgeEnabled(false);
        this.setFadingEdgeLength(0);
    }

    @Override
    protected void startPullDownToRefresh() {
        // With no PullListener set, the pull still runs, just without notifications.
        if(listener != null) {
            listener.onStartPull();
        }
        super.startPullDownToRefresh();
    }

    @Override
    protected void finishPullDownToRefresh() {
        super.finishPullDownToRefresh();
        if(listener != null) {
            listener.onFinishPull();
        }
    }

    public interface PullListener {
        void onStartPull();
        void onFinishPull();
    }
}
