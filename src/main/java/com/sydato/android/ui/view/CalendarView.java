/*
 * Draws a month as a fixed grid of six week rows, each led by its week-of-year number, under a
 * month-and-year heading and a row of weekday names that starts on the locale's first day of the
 * week. month holds the first day of the month shown and selected holds the chosen day. dayAt maps
 * a cell index from 0 to 41 to a date, and refresh redraws every cell from these two fields and
 * the listener, so each setter that changes them ends by calling refresh. A tap selects the cell's
 * day and reports it; a second tap on the same cell within the double-tap timeout also reports a
 * double tap.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A month of six weeks, with week numbers, that marks the days the listener names, reports a
 * selected day and a second tap on it, and takes its colours from the guide theme.
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

    public interface CalendarViewListener {
        void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth);

        void onDayDoubleTap(CalendarView view, int year, int month, int dayOfMonth);

        /**
         * Returns a Boolean: only Boolean.TRUE marks a day, and null counts as unmarked.
         */
        Boolean isDateMarked(CalendarView view, int year, int month, int dayOfMonth);
    }

    /**
     * Six weeks of seven days make 42 cells, enough for any month: a 31-day month starting in the
     * last column needs 37.
     */
    private static final int WEEKS = 6;

    private final TextView monthName;
    private final LinearLayout weeks;
    private final TextView[] weekNumbers = new TextView[WEEKS];
    /**
     * Indexed by w * 7 + d, the same index stored in each cell's tag and passed to dayAt.
     */
    private final TextView[] days = new TextView[WEEKS * 7];

    private CalendarViewListener listener;
    private Calendar month;
    private Calendar selected;
    /**
     * Index and uptime of the last tapped cell; -1 matches no cell, so a first tap is never a
     * double tap.
     */
    private int lastTapIndex = -1;
    private long lastTapTime;

    /**
     * Translucent default, with alpha 0x33; the setters below replace it and redraw.
     */
    private int selectedWeekBackgroundColor = 0x332196F3;
    private int unfocusedMonthDateColor = Color.GRAY;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        monthName = cell(context);
        monthName.setPadding(0, 8, 0, 8);
        addView(monthName);

        LinearLayout header = new LinearLayout(context);
        // An empty cell above the week-number column keeps the weekday names in line with the day
        // columns.
        header.addView(cell(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // getShortWeekdays is indexed by the Calendar day constants 1 to 7, with index 0 unused.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int first = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            TextView name = cell(context);
            // Rotates from the first day of the week: with first = 2, i = 0 gives index 2, and i =
            // 6 gives (1 + 6) % 7 + 1 = 1.
            name.setText(weekdays[(first - 1 + i) % 7 + 1]);
            header.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(header);

        weeks = new LinearLayout(context);
        weeks.setOrientation(VERTICAL);
        weeks.setShowDividers(SHOW_DIVIDER_MIDDLE);
        for (int w = 0; w < WEEKS; w++) {
            LinearLayout row = new LinearLayout(context);
            weekNumbers[w] = cell(context);
            weekNumbers[w].setTextColor(Color.GRAY);
            row.addView(weekNumbers[w], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            for (int d = 0; d < 7; d++) {
                TextView day = cell(context);
                // onClick reads this tag to know which cell was tapped.
                day.setTag(w * 7 + d);
                day.setOnClickListener(this);
                days[w * 7 + d] = day;
                row.addView(day, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            // Each week row gets weight 1 in a zero-height slot, so the six rows share the height
            // equally.
            weeks.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(weeks, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Default separator lines: between week rows, and between the outer layout's month name,
        // header and week block.
        setWeekSeparatorLineColor(Color.LTGRAY);
        setWeekSeparatorLineColorSecondary(Color.GRAY);
        // Starts on today's month with today selected; no listener is set yet, so nothing is
        // marked.
        goTo(Calendar.getInstance(), false, true, false);
    }

    private static TextView cell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        return cell;
    }

    private static GradientDrawable line(int color) {
        GradientDrawable line = new GradientDrawable();
        line.setColor(color);
        line.setSize(1, 1);
        return line;
    }

    public void setCalendarViewListener(CalendarViewListener listener) {
        this.listener = listener;
        // Redraws so the new listener's marks show at once.
        refresh();
    }

    /**
     * Shows the month of date, and selects date when setSelected. The grid shows a whole month at
     * once, so there is nothing to animate or scroll.
     */
    public void goTo(Calendar date, boolean animate, boolean setSelected, boolean forceScroll) {
        if (setSelected) {
            // Cloned, so later changes to the caller's Calendar move neither the selection nor the
            // month.
            selected = (Calendar) date.clone();
        }
        month = (Calendar) date.clone();
        // month is set to day 1, which dayAt relies on.
        month.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        long now = SystemClock.uptimeMillis();
        // Needs the same cell twice within the platform's double-tap timeout, timed with uptime so
        // wall-clock changes do not matter.
        boolean doubleTap = index == lastTapIndex && now - lastTapTime < ViewConfiguration.getDoubleTapTimeout();
        lastTapIndex = index;
        lastTapTime = now;
        // A tapped day from the previous or next month is selected, but the month shown stays the
        // same.
        selected = dayAt(index);
        // Redraws before the callbacks, so the listener already sees the new selection on screen.
        refresh();
        if (listener != null) {
            int year = selected.get(Calendar.YEAR);
            int month = selected.get(Calendar.MONTH);
            int day = selected.get(Calendar.DAY_OF_MONTH);
            listener.onSelectedDayChange(this, year, month, day);
            if (doubleTap) {
                listener.onDayDoubleTap(this, year, month, day);
            }
        }
    }

    private Calendar dayAt(int index) {
        Calendar day = (Calendar) month.clone();
        // Subtracts the 1st's offset from the start of its week, so index 0 is the first day of
        // the week holding the 1st. With Monday (2) as first day and the 1st on a Wednesday (4),
        // the offset is (4 - 2 + 7) % 7 = 2, so index 2 is the 1st.
        day.add(Calendar.DAY_OF_MONTH, index - (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7);
        return day;
    }

    private void refresh() {
        // Month and year without the day of the month.
        monthName.setText(DateUtils.formatDateTime(getContext(), month.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR));
        for (int w = 0; w < WEEKS; w++) {
            boolean selectedWeek = false;
            for (int d = 0; d < 7; d++) {
                Calendar day = dayAt(w * 7 + d);
                int y = day.get(Calendar.YEAR);
                int m = day.get(Calendar.MONTH);
                int dom = day.get(Calendar.DAY_OF_MONTH);
                TextView view = days[w * 7 + d];
                view.setText(String.valueOf(dom));
                // Only days of the shown month are black; the leading and trailing days of the
                // months around it take the unfocused colour.
                view.setTextColor(m == month.get(Calendar.MONTH) ? Color.BLACK : unfocusedMonthDateColor);
                // Asked for each of the 42 cells on every refresh.
                boolean marked = listener != null && Boolean.TRUE.equals(listener.isDateMarked(this, y, m, dom));
                view.setTypeface(null, marked ? Typeface.BOLD : Typeface.NORMAL);
                // The underline is set or cleared explicitly because the same cells are redrawn on
                // every refresh.
                view.setPaintFlags(marked ? view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
                        : view.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                // Compares year and day of year, so the time of day held in selected does not
                // matter.
                selectedWeek |= selected != null && y == selected.get(Calendar.YEAR)
                        && day.get(Calendar.DAY_OF_YEAR) == selected.get(Calendar.DAY_OF_YEAR);
                if (d == 0) {
                    // The week number comes from the row's first cell, under the calendar's own
                    // week rules.
                    weekNumbers[w].setText(String.valueOf(day.get(Calendar.WEEK_OF_YEAR)));
                }
            }
            ((View) weekNumbers[w].getParent()).setBackgroundColor(selectedWeek ? selectedWeekBackgroundColor : Color.TRANSPARENT);
        }
    }

    public void setSelectedWeekBackgroundColor(int color) {
        // Stored, then redrawn, since refresh reads this colour for every week row.
        selectedWeekBackgroundColor = color;
        refresh();
    }

    public void setUnfocusedMonthDateColor(int color) {
        // Stored, then redrawn, since refresh reads this colour for every cell outside the month.
        unfocusedMonthDateColor = color;
        refresh();
    }

    public void setWeekSeparatorLineColor(int color) {
        // Lines between the week rows inside the week block.
        weeks.setDividerDrawable(line(color));
    }

    public void setWeekSeparatorLineColorSecondary(int color) {
        // Lines between the month name, the weekday header and the week block in the outer layout.
        setDividerDrawable(line(color));
    }

    /**
     * Replaces the gray set in the constructor; refresh never sets this colour, so it takes effect
     * without one.
     */
    public void setWeekNumberColor(int color) {
        for (TextView weekNumber : weekNumbers) {
            weekNumber.setTextColor(color);
        }
    }

    public void setListViewBackgroundColor(int color) {
        weeks.setBackgroundColor(color);
    }

    public void setMonthNameShadow(int color) {
        monthName.setShadowLayer(2, 1, 1, color);
    }
}
