/*
 * Supplies a plain add/remove button: its texts and icons come from app resources, while the
 * status area stays empty, with no text, icon 0, no progress indicators and always enabled.
 * Subclasses override the status methods to show registration or capacity state.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.appcore.R;

public class DefaultViewModel extends ViewModel {

    protected final SessionDetailsContext context;

    public String getStatusString() {
        // A null status means no status text. RequireLoginViewModel falls back to this value for
        // sessions that aren't waitlisted.
        return null;
    }

    public int getStatusIcon() {
        // 0 means no icon resource.
        return 0;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean shouldShowProgressIndicator() {
        return false;
    }

    public boolean shouldShowStatusProgressIndicator() {
        return false;
    }

    public DefaultViewModel(boolean added, SessionDetailsContext context) {
        super(added);
        this.context = context;
    }

    @Override
    protected String getMainAddText() {
        return this.context.getString(R.string.EVENT_ADD);
    }

    @Override
    protected String getMainRemoveText() {
        return this.context.getString(R.string.EVENT_REMOVE);
    }

    @Override
    protected int getMainAddIcon() {
        return R.drawable.button_icon_add;
    }

    @Override
    protected int getMainRemoveIcon() {
        // The remove state shows a check mark, because the session is already in the schedule.
        return R.drawable.attending_check;
    }
}
