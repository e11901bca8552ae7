/*
 * Pages through weeks of a schedule, starting at firstDate, with one BaseWeekView per page showing
 * that week's enabled dates and the selected date. The page count is worked out once from
 * firstDate to the last enabled date. Live pages are tracked so a new selection can be pushed to
 * all of them; the adapter listens to every page and passes date picks on to its own Listener.
 * Helpers clamp an arbitrary date to an enabled one and to a valid page position.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.BaseWeekView;
import com.sydato.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekPagerAdapter extends PagerAdapter implements BaseWeekView.Listener {

    private Context context;
    private Calendar firstDate;
    private List<Calendar> enabledDates;
    private Listener listener;
    /**
     * Holds only the pages now attached: they are added in instantiateItem and removed in
     * destroyItem.
     */
    private List<BaseWeekView> baseWeekViews;
    private int count;
    private Calendar selectedDate;

    public WeekPagerAdapter(Context context, Calendar firstDate, List<Calendar> enabledDates, Listener listener) {
        this.context = context;
        this.firstDate = firstDate;
        this.enabledDates = enabledDates;
        this.listener = listener;
        baseWeekViews = new ArrayList<BaseWeekView>();
        // The count is fixed here; enabledDates must be non-empty and ascending, since its last
        // element marks the end and the first the start.
        count = calculateCount(enabledDates);
    }

    private int calculateCount(List<Calendar> dates) {
        // Rounds weeks up: a range of 10 days gives 10/7 = 1 with remainder 3, so 2 pages; exactly
        // 14 days gives 2.
        int days = DateUtil.getDateRange(firstDate, dates.get(dates.size() - 1));
        int weeks = days / 7;
        if (days % 7 != 0) {
            weeks++;
        }
        return weeks;
    }
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page object is its own view.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final BaseWeekView baseWeekView = (BaseWeekView) inflater.inflate(R.layout.view_schedule_week_base, container, false);
        baseWeekView.setListener(this);
        // A page built after a selection still shows it, because it is given the current
        // selectedDate.
        baseWeekView.setDate(getFirstDateOfWeek(position), enabledDates, selectedDate);
        container.addView(baseWeekView);
        baseWeekViews.add(baseWeekView);

        return baseWeekView;
    }

    public Calendar getFirstDateOfWeek(int position) {
        // Cloned so that adding days does not shift firstDate for every later page.
        final Calendar currentDate = (Calendar) firstDate.clone();
        currentDate.add(Calendar.DAY_OF_MONTH, position * 7);
        return currentDate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropped from tracking so selection changes are not pushed to detached views.
        baseWeekViews.remove(object);
    }

    private void selectDate(Calendar date, boolean callListener) {
        selectedDate = date;
        for (BaseWeekView baseWeekView : baseWeekViews) {
            baseWeekView.setSelectedDate(selectedDate);
        }

        // Passing false lets callers set the selection from code without it coming back through
        // the listener.
        if (listener != null && callListener) {
            listener.onDateSelected(date);
        }
    }

    @Override
    public void onDateSelected(Calendar date) {
        selectDate(date, true);
    }

    public void setSelectedDate(Calendar date, boolean callListener) {
        selectDate(date, callListener);
    }

    public Calendar findNearestEnabledDate(Calendar date) {
        Calendar nearestDate;

        // Dates at or before the first enabled date clamp to it; dates at or after the last clamp
        // to the last.
        if (date.getTimeInMillis() <= enabledDates.get(0).getTimeInMillis()) {
            nearestDate = enabledDates.get(0);

        } else if (date.getTimeInMillis() >= enabledDates.get(enabledDates.size() - 1).getTimeInMillis()){
            nearestDate = enabledDates.get(enabledDates.size() - 1);

        } else {
            // Between the ends, the earliest enabled date on or after the given one wins: with
            // enabled dates on the 1st, 5th and 9th, a date of the 6th gives the 9th, as the 5th's
            // difference is negative and skipped.
            long min = Long.MAX_VALUE;
            nearestDate = enabledDates.get(enabledDates.size() - 1);
            for (Calendar enabledDate : enabledDates) {
                long difference = enabledDate.getTimeInMillis() - date.getTimeInMillis();
                if (difference >= 0 && difference <= min) {
                    min = difference;
                    nearestDate = enabledDate;
                }
            }
        }
        return nearestDate;
    }

    public int getPositionForDate(Calendar date) {
        // Subtracting 1 before dividing maps a range of 7 to page 0 and 8 to page 1; a range of 0
        // gives -1/7, which Java truncates to 0.
        int weekDiff = (DateUtil.getDateRange(firstDate, date) - 1) / 7;

        // cannot be less than 0 or greater than the last page of this adapter
        int rtn = Math.min(getCount() - 1, weekDiff);
        // Clamped to 0 through count-1, so dates outside the covered weeks land on the first or
        // last page.
        rtn = Math.max(0, rtn);

        return rtn;
    }

    public interface Listener {
        void onDateSelected(Calendar date);
    }
}
