/*
 * Shows one day cell of a date picker header: a short weekday name, the day of the month and a
 * circle that marks selection. setDate stores a copy of the day and styles the cell for its
 * enabled state, and setSelectedState later swaps the colors and the circle. Child views are
 * looked up in onFinishInflate, so the cell must come from a layout before setDate or
 * setSelectedState is called.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.util.ColorUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DayView extends LinearLayout {

  private TextView dayNameView;
  private TextView dateNumberView;
  private View selectedCircle;
  private Calendar calendar;

  public DayView(Context context) {
    super(context);
  }

  public DayView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    dayNameView = (TextView) findViewById(R.id.dayNameView);
    dateNumberView = (TextView) findViewById(R.id.dateNumberView);
    selectedCircle = findViewById(R.id.selectedCircle);
  }

  @SuppressWarnings("deprecation")
  public void setDate(Calendar calendar, boolean enabledDate) {
    setEnabled(enabledDate);
    // Keeps a copy so that later changes to the caller's Calendar do not change what getCalendar
    // returns.
    this.calendar = (Calendar)calendar.clone();
    SimpleDateFormat formatter = new SimpleDateFormat("EEE", getContext().getResources().getConfiguration().locale);
    // The weekday name is formatted in GMT, while the day number below comes from the calendar's
    // own time zone.
    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    dayNameView.setText(formatter.format(calendar.getTime()));
    formatter.applyPattern("dd");
    dateNumberView.setText(String.valueOf(calendar.get(Calendar.DATE)));

    setTextColor();
    setBackgroundColor();
  }

  public Calendar getCalendar() {
    return this.calendar;
  }

  /**
   * Deselecting restores the normal colors through setTextColor, so a disabled day goes back to
   * its faded text.
   */
  public void setSelectedState(boolean selected) {
    selectedCircle.setVisibility(selected ? View.VISIBLE : View.GONE);
    if (selected) {
      setSelectedTextColor();
    } else {
      setTextColor();
    }
  }

  private void setSelectedTextColor() {
    dateNumberView.setTextColor(getContext().getResources().getColor(R.color.header_picker_selected_text));
    dayNameView.setTextColor(getContext().getResources().getColor(R.color.header_picker_selected_bgd));
  }

  private void setTextColor() {
    int textColor = getResources().getColor(R.color.header_text_main);
    if (isEnabled()) {
      dateNumberView.setTextColor(textColor);
      dayNameView.setTextColor(textColor);
    } else {
      // Disabled days draw the main text color at 20 percent opacity.
      textColor = ColorUtil.applyAlpha(textColor, ColorUtil.percentTo255Scale(20));
      dateNumberView.setTextColor(textColor);
      dayNameView.setTextColor(textColor);
    }
  }

  private void setBackgroundColor() {
    int color = getResources().getColor(R.color.header_bgd_transparent);
    ColorDrawable backColor = new ColorDrawable(color);

    color = getResources().getColor(R.color.header_text_main);
    color = ColorUtil.applyAlpha(color, ColorUtil.percentTo255Scale(6));
    ColorDrawable backColorShader = new ColorDrawable(color);

    // StateListDrawable uses the first state set that matches, so order matters. Pressed and
    // enabled gets the shade, enabled alone stays transparent, and the empty set, which matches
    // every state, must come last; it gives disabled days the shade.
    StateListDrawable stateDr = new StateListDrawable();
    stateDr.addState(PRESSED_ENABLED_STATE_SET, backColorShader);
    stateDr.addState(ENABLED_STATE_SET, backColor);
    stateDr.addState(EMPTY_STATE_SET, backColorShader);
    setBackgroundDrawable(stateDr);
  }
}
