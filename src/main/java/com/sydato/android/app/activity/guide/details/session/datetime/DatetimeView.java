/*
 * Bordered box that shows a session's date and time in four optional text slots and a divider.
 * When attached, it picks NoEndTime, AllDay, SameDay or MultiDay from the session's local start
 * and end times and copies that model's strings into the slots. The content is set only at attach
 * time.
 */
package com.sydato.android.app.activity.guide.details.session.datetime;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuideEvent;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class DatetimeView extends LinearLayout {

	private TextView boldLeft;
	private TextView left;
	private TextView boldRight;
	private TextView right;
	private View divider;
	
	/**
	 * Null or empty text hides the slot, so models return null for slots they leave unused.
	 */
	private static void setText(TextView tv, String text) {
		if (TextUtils.isEmpty(text)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}
	
	public DatetimeView(Context c, AttributeSet attr) {
		super(c, attr);
		// The layout's background must be a GradientDrawable. Its fill is the keyline colour with
		// the alpha byte ANDed with 0x33: an opaque 0xFFCCCCCC border gives a 0x33CCCCCC fill, the
		// same hue at about a fifth of the opacity.
		final GradientDrawable background = (GradientDrawable)getBackground();
		final Resources res = getResources();
		final int border = (int)res.getDimension(R.dimen.base_keyline_width);
		final int borderColor = res.getColor(R.color.app_bgd_keyline);
		final int backgroundColor = (borderColor & 0x33ffffff);
		background.setStroke(border, borderColor);
		background.setColor(backgroundColor);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		boldLeft = (TextView)findViewById(R.id.bold_left);
		left = (TextView)findViewById(R.id.left);
		boldRight = (TextView)findViewById(R.id.bold_right);
		right = (TextView)findViewById(R.id.right);
		divider = findViewById(R.id.divider);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		final ViewModel vm = getViewModel();
		setText(boldLeft, vm.getBoldLeft());
		setText(left, vm.getLeft());
		setText(boldRight, vm.getBoldRight());
		setText(right, vm.getRight());
		setDivider(vm.getShowDivider());
	}
	
	private void setDivider(boolean showDivider) {
		divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
	}
	
	private ViewModel getViewModel() {
		
		final SessionDetailsContext ctx = (SessionDetailsContext)getContext();
		final GuideEvent session = ctx.session;
		// Runs before the local start and end times are read below.
		session.setLocalDates();
		final LocalDate startDate = session.getLocalStartTime().toLocalDate();
		final LocalTime startTime = session.getLocalStartTime().toLocalTime();
		
		// A missing end time gives NoEndTime whatever the all-day flag says.
		if (session.getLocalEndTime() == null) {
			return new NoEndTime(startDate, startTime);
		} else {
			final LocalDate endDate = session.getLocalEndTime().toLocalDate();
			
			// Dates are compared without times, so a session ending on its start date counts as
			// single-day: all-day sessions get AllDay and others get SameDay with both times.
			// Different dates give MultiDay, which handles the all-day flag itself.
			if (startDate.equals(endDate)) {
				final boolean allDay = session.getAllDay();
				if (allDay) {
					return new AllDay(startDate);
				} else {
					return new SameDay(startDate, session.getLocalStartTime().toLocalTime() , session.getLocalEndTime().toLocalTime());
				}
			} else {
				return new MultiDay(session.getLocalStartTime(), session.getLocalEndTime(), session.getAllDay());
			}
		}
	}

}
