package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class HackyDrawerLayout extends DrawerLayout {

    private Listener listener;

    public HackyDrawerLayout(Context context) {
        super(context);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Navigation drawer causes weird error
        }
        return false;
    }

    /**
     * Gives the listener the first chance to handle the back key before the drawer does.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The drawer's own back handling is skipped only when the listener returns true; a false
        // return or no listener falls through to super.
        return keyCode == KeyEvent.KEYCODE_BACK && listener != null && listener.onBackPressed(this)
                || super.onKeyUp(keyCode, event);
    }

    public void setListener(Listener listener) {
        // The same object is stored both as the drawer listener and for back-key handling, so it
        // receives slide events and back presses.
        super.setDrawerListener(listener);
        this.listener = listener;
    }

    public interface Listener extends DrawerListener {
        /**
         * @return true if this should prevent anything else from happening.
         */
        boolean onBackPressed(HackyDrawerLayout layout);
    }
}
