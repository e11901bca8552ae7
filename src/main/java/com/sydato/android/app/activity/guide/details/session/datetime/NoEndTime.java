/*
 * Date view model for a session without an end time: the start date relative to today on the left,
 * the start time in bold on the right, and no divider.
 */
package com.sydato.android.app.activity.guide.details.session.datetime;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class NoEndTime implements ViewModel {

	/**
	 * Both values come from the session's local start time.
	 */
	private final LocalDate date;
	private final LocalTime time;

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
		return Util.getTimeString(time);
	}

	@Override
	public String getRight() {
		return null;
	}

	@Override
	public boolean getShowDivider() {
		return false;
	}

	public NoEndTime(LocalDate date, LocalTime time) {
		this.date = date;
		this.time = time;
	}

}
