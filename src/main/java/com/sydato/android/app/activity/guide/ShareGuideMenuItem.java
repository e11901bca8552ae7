/*
 * Shares a whole guide. The constructor looks up the guide's DAO and option store by id.
 * getMenuItem returns null when sharing is off, and getShareable loads the guide and wraps it as a
 * GuideShareable.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;

import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Sharer;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideDao;
import com.sydato.android.model.GuideShareable;
import com.sydato.android.persistence.GuideOptionPersistence;
import com.sydato.android.persistence.Persistence;

public class ShareGuideMenuItem extends ShareMenuItem {

    private final GuideOptionPersistence guideOptionPersistence;
    private final GuideDao guideDao;
    private final Activity activity;
    private final long guideId;

    public ShareGuideMenuItem(Activity activity, long guideId) {
        super(activity);
        this.guideDao = Persistence.GUIDE_SESSION.get(guideId).getGuideDao();
        this.guideOptionPersistence = Persistence.GUIDE_OPTION_PERSISTENCE.get(guideId);
        this.activity = activity;
        this.guideId = guideId;
    }

    @Override
    public MenuItem getMenuItem() {
        return guideOptionPersistence.sharing() ? new MenuItem(R.id.share_guide, R.string.SHARE_GUIDE) : null;
    }

    @Override
    protected Sharer.Shareable getShareable() {
        // The guide is loaded on each share, not in the constructor. GuideHeaderMenuPopup calls
        // action() directly after its own sharing check and never calls getMenuItem.
        Guide guide = guideDao.load(guideId);
        return new GuideShareable(activity.getResources(), guide);
    }

}
