/*
 * Date view model for an all-day session that starts and ends on one date: the date relative to
 * today on the left, the all-day label in bold on the right, and no divider.
 */
package com.sydato.android.app.activity.guide.details.session.datetime;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.appcore.R;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;

public class AllDay implements ViewModel {

	private final LocalDate date;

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
		return GuidebookApplication.INSTANCE.getString(R.string.ALL_DAY_EVENT);
	}

	@Override
	public String getRight() {
		return null;
	}

	@Override
	public boolean getShowDivider() {
		return false;
	}

	public AllDay(
			LocalDate date) {
		this.date = date;
	}

}
