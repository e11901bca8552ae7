/*
 * Pages one ScheduleFragment per date, each built from the host fragment's arguments plus its own
 * date entry.
 */
package com.sydato.android.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sydato.android.app.fragment.ScheduleFragment;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class SchedulePagerAdapter extends FragmentStatePagerAdapter {

    private final List<LocalDate> dates;
    private final Bundle baseParams;

    public SchedulePagerAdapter(Fragment fragment) {
        super(fragment.getChildFragmentManager());
        this.dates = new ArrayList<>();
        // Shared base arguments; getItem copies them so each page's additions stay separate.
        this.baseParams = fragment.getArguments();
    }

    public void setDates(List<LocalDate> dates) {
        // The dates are copied in, so later changes to the caller's list do not affect paging.
        this.dates.clear();
        this.dates.addAll(dates);
        notifyDataSetChanged();
    }

    public int indexOf(LocalDate date) {
        return dates.indexOf(date);
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone on each data change, so the pager rebuilds pages for
        // the new dates instead of keeping fragments at old positions.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new ScheduleFragment();
        Bundle params = new Bundle(baseParams);
        params.putSerializable("date", dates.get(i));
        fragment.setArguments(params);
        return fragment;
    }

}
