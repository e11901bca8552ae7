/*
 * Fits a row or column of children into the layout's length by removing the ones that do not fit,
 * and keeps the last child as a placeholder shown only when something overflowed. doOverflow
 * snapshots the children and requests a layout. The next onLayout, once children have real
 * positions, splits them into on-screen and off-screen lists, rebuilds the child list and reports
 * the split to onOverflow. Children must be added before doOverflow, and the split runs once per
 * doOverflow call.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class OverflowLayout extends LinearLayout {

    public void doOverflow() {
        if (getChildCount() == 0) {
            throw new IllegalStateException("Cannot do overflow on empty layout");
        }
        views = new Views();
        requestLayout();
    }

    public OverflowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The split runs once per snapshot; while overflow has not yet succeeded, onScreen stays
        // null and every layout pass tries again.
        if (views != null && !views.isOverflowed()) {
            views.overflow();
        }
    }

    /**
     * Hook for subclasses, called only when at least one view was moved off screen; the default
     * does nothing.
     */
    protected void onOverflow(View placeholderView, List<View> onScreenViews, List<View> offScreenViews) {
    }

    private List<View> getContentViews() {
        List<View> contentViews = new ArrayList<>();
        // The last child is left out because it is the placeholder.
        final int numContentViews = getChildCount() - 1;

        for (int i = 0; i < numContentViews; i++) {
            View contentView = getChildAt(i);
            if (contentView != null) {
                contentViews.add(contentView);
            }
        }

        return contentViews;
    }

    private View getPlaceholderView() {
        final int count = getChildCount();
        return getChildAt(count-1);
    }

    private static final Delegate HORIZONTAL_DELEGATE = new Delegate() {
        @Override
        public int getBoundary(View view) {
            return view.getRight();
        }

        @Override
        public int getSize(View view) {
            return view.getMeasuredWidth();
        }
    };
    private static final Delegate VERTICAL_DELEGATE = new Delegate() {
        @Override
        public int getBoundary(View view) {
            return view.getBottom();
        }

        @Override
        public int getSize(View view) {
            return view.getMeasuredHeight();
        }
    };

    private Delegate getDelegate() {
        // Horizontal layouts compare right edges with the width; any other orientation uses bottom
        // edges and the height.
        return getOrientation() == LinearLayout.HORIZONTAL ? HORIZONTAL_DELEGATE : VERTICAL_DELEGATE;
    }

    private interface Delegate {
        int getBoundary(View view);
        int getSize(View view);
    }


    private class Views {
        private final Delegate delegate;
        private final List<View> contentViews;
        private final View placeholder;

        private List<View> onScreen = null;
        private List<View> offScreen = null;


        public Views() {
            delegate = OverflowLayout.this.getDelegate();
            contentViews = OverflowLayout.this.getContentViews();
            placeholder = OverflowLayout.this.getPlaceholderView();
        }

        public boolean isOverflowed() {
            return onScreen != null;
        }

        public void overflow() {
            final int contentBoundary = getContentBoundary();
            final int placeholderSize = getPlaceholderSize();

            // a non-positive boundary means that we haven't been laid-out, yet
            if (contentBoundary > 0) {
                // Child edges are in the layout's own coordinates, so its measured size is the
                // limit content must stay within.
                final int containerBoundary = delegate.getSize(OverflowLayout.this);
                offScreen = new ArrayList<>();

                if (contentBoundary > containerBoundary) {
                    onScreen = new ArrayList<>();
                    // Room is kept for the placeholder: with width 300, a placeholder of 40 and a
                    // last right edge of 330, the limit is 260, so a view ending at 250 stays and
                    // one ending at 280 moves off screen.
                    final int boundaryWithPlaceholder = containerBoundary - placeholderSize;

                    for (View contentView : contentViews) {
                        final int viewBoundary = delegate.getBoundary(contentView);
                        if (viewBoundary < boundaryWithPlaceholder) {
                            onScreen.add(contentView);
                        } else {
                            offScreen.add(contentView);
                        }
                    }
                    onScreen.add(placeholder);

                } else {
                    // Nothing overflows, so the placeholder is not among the re-added views and
                    // leaves the layout.
                    onScreen = contentViews;
                }

                // re-layout with overflowed views
                removeAllViews();

                // Re-adding in list order keeps the original sequence, with the placeholder last
                // when it is used.
                for (View view : onScreen) {
                    addView(view);
                }

                if (!offScreen.isEmpty()) {
                    onOverflow(placeholder, onScreen, offScreen);
                }
            }

            // force another layout pass after the views were rearranged
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }

        private int getPlaceholderSize() {
            int size = delegate.getSize(placeholder);
            // if we haven't been laid-out yet, then we'll need to manually measure it
            if (size == 0) {
                // Measuring with an unspecified spec gives the placeholder its wrapped size.
                placeholder.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                size = delegate.getSize(placeholder);
            }
            return size;
        }

        private int getContentBoundary() {
            int boundary;
            if (contentViews.isEmpty()) {
                boundary = 0;
            } else {
                // The last content view's far edge marks where all content ends; with no content
                // views the boundary is 0 and no split happens.
                final View lastContentView = contentViews.get(contentViews.size()-1);
                boundary = delegate.getBoundary(lastContentView);
            }

            return boundary;
        }

    }

    /**
     * Null until doOverflow is first called.
     */
    private Views views;

}
