/*
 * Date view model for a session spanning more than one date, with the start on the left and the
 * end on the right separated by the divider. Each side shows its date relative to today and, in
 * bold, either its time or the all-day from/to label.
 */
package com.sydato.android.app.activity.guide.details.session.datetime;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.appcore.R;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class MultiDay implements ViewModel {

	private final LocalDateTime start;
	private final LocalDateTime end;
	/**
	 * When true, the bold slots show the all-day labels instead of the start and end times.
	 */
	private final boolean isAllDay;

	@Override
	public String getBoldLeft() {
		return isAllDay ? GuidebookApplication.INSTANCE.getString(R.string.ALL_DAY_FROM) : Util.getTimeString(start.toLocalTime());
	}

	@Override
	public String getLeft() {
		return ScheduleUtil.getDateString(GuidebookApplication.INSTANCE, start, LocalDate.now());
	}

	@Override
	public String getBoldRight() {
		return isAllDay ? GuidebookApplication.INSTANCE.getString(R.string.ALL_DAY_TO) : Util.getTimeString(end.toLocalTime());
	}

	@Override
	public String getRight() {
		return ScheduleUtil.getDateString(GuidebookApplication.INSTANCE, end, LocalDate.now());
	}

	@Override
	public boolean getShowDivider() {
		return true;
	}

	public MultiDay(
			LocalDateTime start,
			LocalDateTime end,
			boolean isAllDay) {
		this.start = start;
		this.end = end;
		this.isAllDay = isAllDay;
	}

}
