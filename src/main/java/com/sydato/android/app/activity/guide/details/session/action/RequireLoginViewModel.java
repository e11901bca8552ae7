/*
 * Supplies the button texts for sessions that require sign-in to register. The waitlist flag
 * switches between register and waitlist wording, and loggedIn chooses between sign-in prompts and
 * direct actions, and decides whether icons show. The status area shows full text and a full icon
 * only for waitlist sessions. Otherwise it falls back to DefaultViewModel's empty status.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.appcore.R;

public class RequireLoginViewModel extends DefaultViewModel {

    private final boolean loggedIn;
    private final boolean waitlist;

    @Override
    protected String getMainAddText() {
        // The order is: signed-in with waitlist gives JOIN_WAITLIST, signed-in gives
        // REGISTER_FOR_SESSION, signed-out with waitlist gives SIGN_IN_TO_JOIN_WAITLIST, and
        // anything else gives SIGN_IN_TO_REGISTER.
        return this.loggedIn && this.waitlist ? this.context.getString(R.string.JOIN_WAITLIST)
                : this.loggedIn ? this.context.getString(R.string.REGISTER_FOR_SESSION)
                : this.waitlist ? this.context.getString(R.string.SIGN_IN_TO_JOIN_WAITLIST)
                : this.context.getString(R.string.SIGN_IN_TO_REGISTER);

    }

    @Override
    protected String getMainRemoveText() {
        return this.loggedIn && this.waitlist ? this.context.getString(R.string.EXIT_WAITLIST)
                : this.context.getString(R.string.UNREGISTER);
    }

    @Override
    protected int getMainAddIcon() {
        // A signed-out button has no icon, only the sign-in prompt text.
        return this.loggedIn ? super.getMainAddIcon() : 0;
    }

    @Override
    protected int getMainRemoveIcon() {
        return this.loggedIn ? super.getMainRemoveIcon() : 0;
    }

    @Override
    public String getStatusString() {
        return this.waitlist ? this.context.getString(R.string.SESSION_FULL) : super.getStatusString();
    }

    @Override
    public int getStatusIcon() {
        // The full icon is highlighted when the session is already added.
        return this.waitlist ? (this.added ? R.drawable.ic_fb_space_full_highlight : R.drawable.ic_fb_space_full) : super.getStatusIcon();
    }

    public RequireLoginViewModel(SessionDetailsContext context, boolean added, boolean loggedIn, boolean waitlist) {
        super(added, context);
        this.loggedIn = loggedIn;
        this.waitlist = waitlist;
    }

}
