/*
 * Shows one month of a guide's schedule as a calendar, marks the days that have events, and opens
 * the schedule for the day the user picks. onCreateView reads the optional track and title
 * arguments, opens the database adapter and wires the listeners. It then sets the selected date,
 * lets setCurrentMonth fill the per-day event counts through cacheNumEventsPerDay, and has
 * displayEventCount update the view-events button. mEventsPerDayMap, keyed by day and month,
 * drives the day marks, the double-tap rule and the button label alike. It is rebuilt only when
 * the selected date moves into a different month or year.
 */
package com.sydato.android.app.fragment;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.sydato.android.app.activity.guide.ModuleFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.persistence.GuidebookDBAdapter;
import com.sydato.android.ui.view.CalendarView;
import com.sydato.android.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarFragment extends ModuleFragment {     
    /**
     * Optional track filter, passed to the event query and appended to the schedule link.
     */
    private String mTrackId;
    private GuidebookDBAdapter mAdapter;
    private CalendarView mCalendarView;
    /**
     * Day the user has chosen. It is saved as epoch millis across recreation, and the arrow
     * buttons shift it by whole months.
     */
    private Calendar mSelectedDate;
    /**
     * Compared by month and year only, so that selecting a day inside the same month does not
     * trigger a new query.
     */
    private Calendar mCurrentMonth; //First day of the month
    private String title;
    /**
     * Hours taken off each event's end before its days are marked, and also passed to the query.
     * For example, an event ending at 02:00 is treated as ending at 22:00 the day before, so the
     * after-midnight day is not marked.
     */
    private int hourOffset = 4;
    /**
     * Number of events touching each day. The key has no year, which works because one cached
     * range spans only about seven weeks.
     */
    private HashMap< DayMonthDate<Integer, Integer>, Integer>mEventsPerDayMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.calendar, container, false);

        // getArguments must not be null here, because containsKey is called on it directly.
        Bundle extras = getArguments();
        if (extras.containsKey("track")) {
            mTrackId = extras.getString("track");
        }
        if (extras.containsKey("title")) {
            title = extras.getString("title");
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(title);
        }

        // The adapter has to be open before setCurrentMonth below, because cacheNumEventsPerDay
        // queries it.
        mAdapter = openGuidebookDBAdapter(getGuide().getProductIdentifier());   

        mCalendarView = (CalendarView) view.findViewById(R.id.calendar);
        setupControls(view);

        // Order matters here: cacheNumEventsPerDay reads mSelectedDate, so it must be set and
        // restored before setCurrentMonth runs.
        mSelectedDate = Calendar.getInstance();
        if ((savedInstanceState != null) && savedInstanceState.containsKey("selectedDate")) {
            mSelectedDate.setTimeInMillis(savedInstanceState.getLong("selectedDate"));
        }
        setCurrentMonth(mSelectedDate);
        mCalendarView.goTo(mSelectedDate, false, true, true);
        // Runs after the map is filled, so the button reflects the restored or current day.
        displayEventCount(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // onStop drops the adapter, so it is reopened here when the fragment comes back.
        if (mAdapter == null) {
            mAdapter = openGuidebookDBAdapter(getGuide().getProductIdentifier());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Read back in onCreateView to restore the same day after recreation.
        savedInstanceState.putLong("selectedDate", mSelectedDate.getTimeInMillis());
    }

    public void setupControls(View view) {

        // Captured so the listener can update the button and the no-events view of this layout.
        final View container = view;
        mCalendarView.setCalendarViewListener(new CalendarView.CalendarViewListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                if (mSelectedDate == null) {
                    mSelectedDate = Calendar.getInstance();
                }
                // Only year, month, day, hour, minute and second are set; milliseconds keep their
                // old value.
                mSelectedDate.set(year, month, dayOfMonth, 0, 0, 0);

                // If the user selected a day outside the current month, scroll to that month's view
                if (month != mCurrentMonth.get(Calendar.MONTH)) {
                    // This rebuilds the map for the new month before the counts are read below.
                    setCurrentMonth(mSelectedDate);
                    mCalendarView.goTo(mSelectedDate, true, true, true);
                }
                displayEventCount(container);
            }

            @Override
            public void onDayDoubleTap(CalendarView view, int year, int month, int dayOfMonth) {
                // If the day is marked, go to the Agenda view
                Integer mark = mEventsPerDayMap.get(new DayMonthDate<Integer, Integer>(dayOfMonth, month));
                if (mark != null && mark != 0) {
                    pushScheduleViewForSelectedDate();
                }
            }

            @Override
            public Boolean isDateMarked(CalendarView view, int year, int month, int dayOfMonth) {
                Integer mark = mEventsPerDayMap.get(new DayMonthDate<Integer, Integer>(dayOfMonth, month));
                if (mark != null && mark != 0) {
                    return true;
                }
                return false;
            }
        });

        Button viewEventsButton = (Button)view.findViewById(R.id.viewbutton);
        viewEventsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedDate != null) {
                    pushScheduleViewForSelectedDate();
                }
            }
        });

        ImageButton nextMonthButton = (ImageButton)view.findViewById(R.id.rightArrow);
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add clamps the day, so the 31st plus one month lands on the last day of
                // a shorter month. setCurrentMonth is not called here.
                mSelectedDate.add(Calendar.MONTH, 1);
                mCalendarView.goTo(mSelectedDate, true, true, true);
            }
        });

        ImageButton prevMonthButton = (ImageButton)view.findViewById(R.id.leftArrow);
        prevMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedDate.add(Calendar.MONTH, -1);
                mCalendarView.goTo(mSelectedDate, true, true, true);
            }
        });
    }

    /**
     * Looks up the selected day's count. If there is none or it is not positive, the button is
     * hidden and the no-events view is shown. If it is positive, the button shows the plural
     * label; for example, a count of 3 is used both to pick the plural form and as the format
     * argument.
     */
    private void displayEventCount(View view) {
        int selectedDay = mSelectedDate.get(Calendar.DAY_OF_MONTH);
        int selectedMonth = mSelectedDate.get(Calendar.MONTH);

        Button viewEventsButton = (Button)view.findViewById(R.id.viewbutton);
        View noEventsView = view.findViewById(R.id.noEvents);
        Integer mark = mEventsPerDayMap.get(new DayMonthDate<>(selectedDay, selectedMonth));

        if (mark == null) {
            viewEventsButton.setVisibility(View.INVISIBLE);
            noEventsView.setVisibility(View.VISIBLE);

        } else if (mark > 0) {
            viewEventsButton.setVisibility(View.VISIBLE);
            noEventsView.setVisibility(View.INVISIBLE);
            viewEventsButton.setText(getResources().getQuantityString(R.plurals.CALENDAR_VIEW_EVENTS, mark, mark));
            viewEventsButton.setEnabled(true);

        } else {
            viewEventsButton.setVisibility(View.INVISIBLE);
            noEventsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works on a clone normalized to the first of the month, so the caller's calendar is left
     * unchanged. The map is cleared and refilled only when there is no current month yet or the
     * month or year differs. cacheNumEventsPerDay takes its range from mSelectedDate rather than
     * from this argument; both callers pass mSelectedDate.
     */
    public void setCurrentMonth(Calendar month) {
        Calendar tmpMonth = (Calendar)month.clone();
        tmpMonth.set(Calendar.DAY_OF_MONTH, 1);
        tmpMonth.set(Calendar.HOUR, 0);
        tmpMonth.set(Calendar.MINUTE, 0);
        tmpMonth.set(Calendar.SECOND, 0);
        tmpMonth.set(Calendar.MILLISECOND, 0);
        if (mCurrentMonth == null ||
                tmpMonth.get(Calendar.MONTH) != mCurrentMonth.get(Calendar.MONTH) ||
                tmpMonth.get(Calendar.YEAR) != mCurrentMonth.get(Calendar.YEAR)) {
            mCurrentMonth = tmpMonth;
            mEventsPerDayMap.clear();
            cacheNumEventsPerDay();
        }
    }

    /**
     * Builds the range to query from the selected date: day 1 minus 8 days, up to day 30 plus 14
     * days. The calendar is lenient, so in a 28-day February, day 30 rolls to the 2nd of March,
     * and the end falls on the 16th of March.
     */
    private void cacheNumEventsPerDay() {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(mSelectedDate.getTime());
        startDate.set(Calendar.DAY_OF_MONTH, 1);
        startDate.add(Calendar.DAY_OF_MONTH, -8); // for spacing on the edges
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(mSelectedDate.getTime());
        endDate.set(Calendar.DAY_OF_MONTH, 30);
        endDate.add(Calendar.DAY_OF_MONTH, 14); // for spacing on the edges
        
        // Returns one row per event in the range, with startTime and endTime as ISO 8601 strings.
        Cursor daysWithEventsCursor = mAdapter.getDaysWithEvents(startDate.getTime(), endDate.getTime(), mTrackId, hourOffset, getGuide().getSummary().timeZone);
        // The do-while reads a row before it moves, so the cursor is expected to come back already
        // on its first row.
        if (daysWithEventsCursor.getCount() != 0) {
            int day, month;
            do {
                String strStartTime = daysWithEventsCursor.getString(daysWithEventsCursor.getColumnIndex("startTime"));
                Date start = DateUtil.iso8601ToDate(strStartTime, getGuide().getSummary().timeZone);
                Calendar calStart = Calendar.getInstance();
                calStart.setTime(start);
                // Changing the zone after setTime keeps the instant, so day and month below are
                // read in the guide's time zone.
                calStart.setTimeZone(getGuide().getSummary().timeZone);

                String strEndTime = daysWithEventsCursor.getString(daysWithEventsCursor.getColumnIndex("endTime"));
                Date end = DateUtil.iso8601ToDate(strEndTime, getGuide().getSummary().timeZone);
                Calendar calEnd = Calendar.getInstance();
                // A missing end time falls back to the start. For example, with a start at 10:00,
                // calEnd becomes 06:00 the same day, the loop does not run, and the check after
                // the loop marks that day once.
                if (end != null) {
                    calEnd.setTime(end);
                } else {
                    calEnd.setTime(start);
                }
                calEnd.setTimeZone(getGuide().getSummary().timeZone);
                calEnd.add(Calendar.HOUR, -hourOffset);
                
                // Mark every day from the start date up to the end date
                while(calStart.before(calEnd) && calStart.before(endDate)) {
                    day = calStart.get(Calendar.DAY_OF_MONTH);
                    month = calStart.get(Calendar.MONTH);
                    
                    DayMonthDate<Integer, Integer> dm = new DayMonthDate<>(day, month);
                    if (mEventsPerDayMap.containsKey(dm)) {
                        mEventsPerDayMap.put(dm, mEventsPerDayMap.get(dm) + 1);
                    } else {
                        mEventsPerDayMap.put(dm, 1);
                    }
                    calStart.add(Calendar.DAY_OF_MONTH, 1);
                }
                // Counts the final day that the loop left out. In the example above, calStart
                // (Wednesday 18:00) and calEnd (Wednesday 06:00) share a date, so Wednesday is
                // counted.
                if ((calEnd.get(Calendar.DAY_OF_MONTH) == calStart.get(Calendar.DAY_OF_MONTH)) &&
                        (calEnd.get(Calendar.MONTH) == calStart.get(Calendar.MONTH)) &&
                        (calEnd.get(Calendar.YEAR) == calStart.get(Calendar.YEAR))) {
                    day = calEnd.get(Calendar.DAY_OF_MONTH);
                    month = calEnd.get(Calendar.MONTH);
                    
                    DayMonthDate<Integer, Integer> dm = new DayMonthDate<>(day, month);
                    if (mEventsPerDayMap.containsKey(dm)) {
                        mEventsPerDayMap.put(dm, mEventsPerDayMap.get(dm) + 1);
                    } else {
                        mEventsPerDayMap.put(dm, 1);
                    } 
                }
            } while(daysWithEventsCursor.moveToNext());
        }
        // Closed after all rows are read, including the zero-row case.
        daysWithEventsCursor.close();
    }

    /**
     * Opens the schedule through UriLauncher, starting at the selected date formatted as
     * year-month-day, for example 03-05 for the 5th of March. Track and title are added only when
     * they are non-empty.
     */
    private void pushScheduleViewForSelectedDate() {
        SimpleDateFormat iso8601Formatter = new SimpleDateFormat("yyyy'-'MM'-'dd");
        String isoDateStr = iso8601Formatter.format(mSelectedDate.getTime());
        String url = String.format("gb://guide/%s/schedule/?startDate=%s", getGuide().getSummary().id, isoDateStr);
        if (!TextUtils.isEmpty(mTrackId)) {
            url += String.format("&track=%s", mTrackId);
        }
        if (!TextUtils.isEmpty(title)) {
            url += String.format("&title=%s", title);
        }
        UriLauncher.launch(url, getActivity());
    }

    /**
     * Hash key for a day of the month and a zero-based month.
     */
    private class DayMonthDate<Day, Month> {
        Integer day;
        Integer month;

        DayMonthDate(Integer d, Integer m) {
            day = d;
            month = m;
        }

        @Override
        public int hashCode() {
            int code;
            int hFirst = (day != null) ? (day.hashCode()) : 0;
            int hSecond = (month != null) ? (month.hashCode()) : 0;

            // For example, day 5 and month 2 give (5 + 2) * 2 + 5 = 19.
            code = (hFirst + hSecond) * hSecond + hFirst;
            return code;
        }

        @Override
        public boolean equals(Object other) {
            // Returns false when either field or the other object is null.
            if (this.day == null || this.month == null || other == null) {
                return false;
            }
            return (this.day.equals(((DayMonthDate)other).day)) &&
                    (this.month.equals(((DayMonthDate)other).month));
        }

        @Override
        public String toString() {
            return "(" + String.valueOf(day) + ", " + String.valueOf(month) + ")";
        }
    }
    
    /**
     * The adapter is returned even when open throws SQLException, because that exception is caught
     * and discarded.
     */
    protected GuidebookDBAdapter openGuidebookDBAdapter(String productIdentifier) {
        GuidebookDBAdapter mAdapter = new GuidebookDBAdapter(getActivity(), productIdentifier);
        
        try {
            mAdapter.open();
        } catch (SQLException e) {}
        
        return mAdapter;
    }

}
