/*
 * Date view model for a timed session that starts and ends on one date: the date relative to today
 * on the left, the bold time range on the right, and no divider.
 */
package com.sydato.android.app.activity.guide.details.session.datetime;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class SameDay implements ViewModel {

	private final LocalDate date;
	private final LocalTime startTime;
	private final LocalTime endTime;

	@Override
	public String getBoldLeft() {
		return null;
	}

	@Override
	public String getLeft() {
		return ScheduleUtil.getDateString(GuidebookApplication.INSTANCE, date, LocalDate.now());
	}

	@Override
	public String getBoldRight() {
		// Both times are formatted by Util.getTimeString and joined with " - ", so the whole range
		// fits in the single bold-right slot.
		return Util.getTimeString(startTime) + " - " + Util.getTimeString(endTime);
	}

	@Override
	public String getRight() {
		return null;
	}

	@Override
	public boolean getShowDivider() {
		return false;
	}

	public SameDay(LocalDate date, LocalTime startTime, LocalTime endTime) {
		this.date = date;
		this.startTime = startTime;
		this.endTime = endTime;
	}

}
