/*
 * Describes what the action control shows. The added flag picks the remove text and icon when the
 * session is already in my schedule and the add ones otherwise, and show() also applies it as the
 * view's selected state.
 */
package com.sydato.android.app.activity.guide.details.session.action;

public abstract class ViewModel {
	public final boolean added;

	public abstract String getStatusString();
	public abstract int getStatusIcon();
	protected abstract int getMainAddIcon();
	protected abstract int getMainRemoveIcon();
	protected abstract String getMainAddText();
	protected abstract String getMainRemoveText();
	public abstract boolean isEnabled();

	public String getMainText() {
		return added ? getMainRemoveText() : getMainAddText();
	}

	public int getMainIcon() {
		return added ? getMainRemoveIcon() : getMainAddIcon();
	}

	/**
	 * @param isAdded true if the session is already in my schedule, false if not.
	 */
	protected ViewModel(boolean isAdded) {
		this.added = isAdded;
	}

	public abstract boolean shouldShowProgressIndicator();

	public abstract boolean shouldShowStatusProgressIndicator();

}
