/*
 * Shows weeks as pages of a ViewPager backed by WeekPagerAdapter. Each setDates call builds a new
 * adapter with this view as its listener. Date taps from the adapter go on to one Listener, and
 * the same object also receives page-change events. getFirstDateOfWeek throws a
 * NullPointerException if it is called before setDates.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.sydato.android.ui.adapter.WeekPagerAdapter;
import com.sydato.android.util.DateUtil;

import java.util.Calendar;
import java.util.List;

public class WeekPagerView extends ViewPager implements WeekPagerAdapter.Listener {

    private WeekPagerAdapter adapter;
    private Listener listener;

    public WeekPagerView(Context context) {
        super(context);
    }

    public WeekPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDates(Calendar firstDate, List<Calendar> enabledDates) {
        this.adapter = new WeekPagerAdapter(getContext(), firstDate, enabledDates, this);
        setAdapter(adapter);
    }

    public Calendar getFirstDateOfWeek(int position) {
        return adapter.getFirstDateOfWeek(position);
    }


    /**
     * The one listener receives both page changes and date taps; passing null clears both.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        setOnPageChangeListener(listener);
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        if(listener != null) {
            listener.onDateSelected(calendar);
        }
    }

    /**
     * Does nothing before setDates. Otherwise it strips the time, snaps to the nearest enabled
     * date, pages to that date's position and marks it selected, so the shown page holds the
     * chosen date; the notification then tells the pager that the adapter data changed.
     */
    public void setSelectedDate(Calendar date, boolean fireEvent) {
        if (adapter != null) {
            Calendar findDate = DateUtil.getTimeRemovedClone(date);
            findDate = adapter.findNearestEnabledDate(findDate);
            setCurrentItem(adapter.getPositionForDate(findDate));
            adapter.setSelectedDate(findDate, fireEvent);
            adapter.notifyDataSetChanged();
        }
    }

    public interface Listener extends OnPageChangeListener {
        void onDateSelected(Calendar calendar);
    }
}
