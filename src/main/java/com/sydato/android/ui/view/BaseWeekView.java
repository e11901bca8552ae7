/*
 * Shows one week as a row of DayView children. It fills them with consecutive dates and passes a
 * tapped day's Calendar to a Listener.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sydato.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Base view for a week of {@link DayView}s.
 */
public class BaseWeekView extends LinearLayout implements View.OnClickListener {

  private Listener listener;
  private List<DayView> dayViews;

  public BaseWeekView(Context context) {
    super(context);
  }

  public BaseWeekView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    // Every direct child must be a DayView, or the cast throws ClassCastException. The list is
    // built once, after inflation completes.
    super.onFinishInflate();
    dayViews = new ArrayList<>();
    for (int i = 0; i < this.getChildCount(); i++) {
      DayView dayView = (DayView) this.getChildAt(i);
      dayView.setOnClickListener(this);
      dayViews.add(dayView);
    }
  }

  /**
   * Moves the caller's firstDay forward in place, one day per DayView, so after a seven-day row it
   * points seven days later; pass a copy if the start date is still needed. Enabled and selected
   * states here use Calendar.equals, which matches only an identical instant and calendar
   * settings, while setSelectedDate compares with DateUtil.isSameDay.
   */
  public void setDate(Calendar firstDay, List<Calendar> enableDates, Calendar selectedDate) {
    for (int i = 0; i < dayViews.size(); i++) {
      DayView dayView = dayViews.get(i);
      dayView.setDate(firstDay, isEnabled(firstDay, enableDates));
      dayView.setSelectedState(firstDay.equals(selectedDate));
      firstDay.add(Calendar.DAY_OF_MONTH, 1);
    }
  }

  private boolean isEnabled(Calendar calendar, List<Calendar> enableDates) {
    return enableDates.contains(calendar);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void setSelectedDate(Calendar date) {
    for(DayView day : dayViews){
      day.setSelectedState(DateUtil.isSameDay(day.getCalendar(),date));
    }
  }

  @Override
  public void onClick(View v) {
    // The cast holds because onFinishInflate registers this listener only on DayViews.
    DayView day = (DayView)v;
    if(listener != null){
      listener.onDateSelected(day.getCalendar());
    }
  }

  public interface Listener {
    public void onDateSelected(Calendar calendar);
  }

}
