/*
 * Forwards only page selection from the ViewPager to ScheduleContainerFragment; scroll and
 * scroll-state callbacks keep SimpleOnPageChangeListener's empty defaults.
 */
package com.sydato.android.controller;

import android.support.v4.view.ViewPager;

import com.sydato.android.app.fragment.ScheduleContainerFragment;

/**
 * Tells the schedule which day page is selected.
 */
public class SchedulePagerListener extends ViewPager.SimpleOnPageChangeListener {

    private final ScheduleContainerFragment fragment;

    public SchedulePagerListener(ScheduleContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // position is the pager's zero-based page index.
        fragment.onPageSelected(position);
    }
}
