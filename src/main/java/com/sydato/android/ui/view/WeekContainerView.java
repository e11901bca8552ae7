/*
 * Shows a month label above a WeekPagerView. After inflation it registers itself as the pager's
 * listener, so date taps and page changes both come back here to update the label. Date taps are
 * then passed on to an optional outside Listener. setDates strips the times from the enabled
 * dates, converts them with DateUtil, sorts them and picks the pager's starting date.
 * onFinishInflate must run before setDates or either selection method, because the child views are
 * looked up there.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.util.DateUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class WeekContainerView extends RelativeLayout implements WeekPagerView.Listener {

    private TextView monthText;
    private WeekPagerView pagerView;
    private Listener weekViewListener;

    public WeekContainerView(final Context context) {
        super(context);
    }

    public WeekContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeekContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.monthText = (TextView)findViewById(R.id.monthText);
        this.pagerView = (WeekPagerView)findViewById(R.id.weekPagerView);
        this.pagerView.setListener(this);
    }

    public void setDates(List<Calendar> enabledDates) {
        // An empty list hides the whole view and leaves the pager untouched.
        if(enabledDates.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            List<Calendar> sameDatesInGMT = DateUtil.getSameDatesInGMT(DateUtil.getTimeRemovedDates(enabledDates));
            // Sorting puts the earliest date at index 0 and the latest at the end, which the label
            // and getFirstDate rely on.
            Collections.sort(sameDatesInGMT);
            setMonthText(sameDatesInGMT.get(0));

            pagerView.setDates(getFirstDate(sameDatesInGMT), sameDatesInGMT);
        }
    }

    /**
     * When the range from DateUtil.getDateRange is 7 or less, the start moves back by about half
     * the missing days, so the enabled dates sit roughly centred: a range of 3 gives (3-7)/2 = -2,
     * two days earlier. Longer ranges move back to Sunday, since Calendar numbers Sunday as 1: a
     * Wednesday (4) shifts by -3.
     */
    private Calendar getFirstDate(List<Calendar> enabledDates) {
        Calendar firstDate = enabledDates.get(0);
        Calendar lastDate = enabledDates.get(enabledDates.size() - 1);

        int positionShift;
        int dateRange = DateUtil.getDateRange(firstDate, lastDate);

        if (dateRange <= 7) {
            positionShift = (dateRange - 7) / 2;
        } else {
            positionShift = ((firstDate.get(Calendar.DAY_OF_WEEK) - 1) * -1);
        }

        // Clones so that the first date in the list is not moved.
        Calendar result = ((Calendar)firstDate.clone());
        result.add(Calendar.DAY_OF_YEAR, positionShift);

        return result;
    }

    private String getMonthYearString(Calendar date) {
        Formatter formatter = new Formatter(new StringBuilder(50), Locale.getDefault());
        // The start and end are the same instant and no day is shown, so the result is just the
        // month and year; UTC keeps the label from depending on the device's time zone.
        int flags = DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR;
        return DateUtils.formatDateRange(
                getContext(),
                formatter,
                date.getTimeInMillis(),
                date.getTimeInMillis(),
                flags,
                "UTC"
        ).toString();
    }

    private void setMonthText(Calendar date) {
        this.monthText.setText(getMonthYearString(date));
    }

    public void setWeekViewListener(Listener listener) {
        this.weekViewListener = listener;
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        setMonthText(calendar);
        if(weekViewListener != null) {
            weekViewListener.onDateSelected(calendar);
        }
    }

    /**
     * The label follows the requested date, while the pager may settle on the nearest enabled date
     * instead.
     */
    public void setSelectedDate(Calendar date, boolean fireEvent) {
        Calendar calendar = DateUtil.getSameDateInGMT(date);
        setMonthText(calendar);
        pagerView.setSelectedDate(calendar, fireEvent);
    }

    public void selectCurrentDate(boolean fireEvent) {
        Calendar calendar = DateUtil.getSameDateInGMT(Calendar.getInstance());
        setMonthText(calendar);
        pagerView.setSelectedDate(calendar, fireEvent);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The label shows the month of the first date in the newly visible week.
        setMonthText(pagerView.getFirstDateOfWeek(i));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public interface Listener {
        void onDateSelected(Calendar selectedDate);
    }
}
