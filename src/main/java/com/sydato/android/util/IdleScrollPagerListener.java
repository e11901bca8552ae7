/*
 * Turns ViewPager's page-change callbacks into one hook: subclasses implement only onScrollIdle,
 * which runs each time the scroll state returns to idle, while the scroll and selection callbacks
 * do nothing.
 */
package com.sydato.android.util;

import android.support.v4.view.ViewPager;

/**
 * Tells when the pager has stopped scrolling.
 */
public abstract class IdleScrollPagerListener implements ViewPager.OnPageChangeListener {

    protected abstract void onScrollIdle();

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            onScrollIdle();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
