/*
 * Takes every touch event away from its children by always intercepting, so events go to this
 * layout's own touch handling and no child becomes their target.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class NoTargetLinearLayout extends LinearLayout {
    public NoTargetLinearLayout(Context context) {
        super(context);
    }

    public NoTargetLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    };

}
