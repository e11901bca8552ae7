/*
 * Keeps the support action bar's home icon and title in step with the navigation drawer for one
 * guide. create assembles a presenter from the guide's persisted bundle and menu items plus a
 * Picasso instance, and refresh queues an update on the main thread, where the presenter supplies
 * the item for the current drawer state. A null icon or title in that item hides the matching
 * action-bar element.
 */
package com.sydato.android.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;

import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.details.TitleViewPresenter;
import com.sydato.android.appcore.R;
import com.sydato.android.model.TitleViewItem;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.persistence.Persistence;
import com.squareup.picasso.Picasso;

public class TitleView {

    // Use a single handler for all updates to the title bar, so that all updates
    // to the title display run in the order they were posted.
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private final TitleViewPresenter presenter;
    private final ActionBar actionBar;

    private final DrawerLayout drawerLayout;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshImmediate();
        }
    };

    public static TitleView create(ContainerActivity activity) {
        final long guideId = activity.guideId;

        final Picasso picasso = PicassoWithFixedSSL.with(activity);

        final TitleViewPresenter presenter = new TitleViewPresenter(
                Persistence.BUNDLE_PERSISTENCE.get(guideId),
                Persistence.MENU_ITEMS_PERSISTENCE.get(guideId),
                picasso,
                guideId);

        final ActionBar actionBar = activity.getSupportActionBar();
        // Null when the activity layout has no view with this id; refreshImmediate then uses the
        // no-drawer item.
        final DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.folder);
        return new TitleView(presenter, actionBar, drawerLayout);
    }

    public void refresh() {
        // May be called from any thread; the update runs on the main looper in posting order. Each
        // call queues its own run, even while an earlier one is pending.
        UI_HANDLER.post(refresh);
    }

    public TitleView(TitleViewPresenter presenter,
                     ActionBar actionBar,
                     DrawerLayout drawerLayout) {
        this.presenter = presenter;
        this.actionBar = actionBar;
        this.drawerLayout = drawerLayout;
    }

    private void refreshImmediate() {
        TitleViewItem item;
        // Three cases, no drawer layout, left drawer open, or closed, each ask the presenter for a
        // different item.
        if (drawerLayout == null) {
            item = presenter.getItemNoDrawer();
        } else if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            item = presenter.getItemDrawerOpen();
        } else {
            item = presenter.getItemDrawerClosed();
        }

        if (item.icon == null) {
            actionBar.setDisplayShowHomeEnabled(false);
        } else {
            actionBar.setDisplayShowHomeEnabled(true);
            // The item's icon applies itself to the action bar.
            item.icon.set(actionBar);
        }

        if (item.title == null) {
            actionBar.setDisplayShowTitleEnabled(false);
        } else {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(item.title);
        }

    }

}
