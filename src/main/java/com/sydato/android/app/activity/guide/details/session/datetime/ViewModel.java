package com.sydato.android.app.activity.guide.details.session.datetime;

/**
 * The texts of the four DatetimeView fields (null hides one) and whether the divider shows.
 */
public interface ViewModel {
	/**
	 * Left and right each have a bold text and a plain text, and any of the four may be null.
	 */
	String getBoldLeft();
	String getLeft();
	String getBoldRight();
	String getRight();
	boolean getShowDivider();
}
