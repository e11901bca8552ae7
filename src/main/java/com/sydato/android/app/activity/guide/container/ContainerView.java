/*
 * Shows a guide's content pane and reacts to menu taps. A tapped item that FragmentResolver can
 * turn into a fragment becomes the current item, and its fragment replaces the content area. Other
 * items, including YouTube and Google Plus links, launch outside the pane. Fragment commits are
 * posted 250 ms later through a cancellable runnable, with a title refresh just after. Back
 * presses step to the previous menu item through MenuItemsPersistence. Each fragment shown is
 * reported to analytics, and a shared rolling log of commit events is attached to crash reports
 * when a commit fails.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.app.activity.guide.container.menu.MenuItemsView;
import com.sydato.android.app.activity.guide.container.menu.MenuView;
import com.sydato.android.app.fragment.PlaceholderFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.controller.urilauncher.FragmentResolver;
import com.sydato.android.controller.urilauncher.GuideUri;
import com.sydato.android.controller.urilauncher.GuideUriParser;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.view.TitleView;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class ContainerView extends LinearLayout implements MenuItemsView.ItemListener {
    /**
     * Receives back presses from the activity. It is registered in the constructor, so the view
     * must be created with a ContainerActivity.
     */
    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onBackPressed() {
            final boolean result;

            // Go back to the previous menu item if there is one
            // If not, let the base implementation handle it
            if (shouldHandleBackPress() && menuItemsPersistence.previousItem()) {
                menuView.refreshFolder();
                // The menu, content fragment and title are refreshed in this order so they all
                // reflect the restored item.
                showCurrentFragment();
                titleView.refresh();
                result = true;
            } else {
                result = super.onBackPressed();
            }

            return result;
        }
    };

    private static final int CONTENT_RESOURCE = R.id.content;
    /**
     * Static, so every ContainerView writes to one rolling log of attach, detach and commit
     * messages.
     */
    private static final TransactionDebug DEBUG = new TransactionDebug();
    private final ContainerActivity activity;
    private MenuItemsPersistence menuItemsPersistence;
    private TitleView titleView;
    private MenuView menuView;
    /**
     * Holds only the most recently scheduled commit; this is the one cancelled on detach.
     */
    private CommitTransaction transactionRunnable;

    private long guideId;

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a ContainerActivity or this cast throws.
        this.activity = (ContainerActivity) context;
        activity.activityObservable.register(activityObserver);
    }

    @Override
    public void onItemClicked(long id) {
        // Items that resolve to a fragment are shown in place; all others are launched externally.
        if (isSelectable(id)) {
            handleSelectableItem(id);
        } else {
            handleNonSelectableItem(id);
        }
    }

    /**
     * Hook for onItemClicked
     *
     * @param id id of item to be selected
     */
    protected void handleSelectableItem(long id) {
        // The current item is persisted before the fragment is scheduled, so trackEvent and the
        // delayed commit see the new selection.
        menuItemsPersistence.setCurrentItem(id);
        menuView.refreshItems();
        setFragment(id);
    }

    /**
     * Hook for onBackPressed
     *
     * @return whether this view should handle the back press;
     * false if it is left to the base implementation
     */
    protected boolean shouldHandleBackPress() {
        // Default is true; subclasses return false to leave the back press to the activity.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        DEBUG.log(this, "ATTACHED TO WINDOW");

        guideId = activity.guideId;
        // The guide id and menu persistence are read on attach, not in the constructor, so they
        // follow the activity's current guide.
        menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId);

        titleView = TitleView.create(activity);
        menuView = (MenuView) findViewById(R.id.scroll_view);
        menuView.setItemListener(this);

        // If the content container already holds a fragment, for example one restored by the
        // FragmentManager, it is kept rather than replaced.
        if (!fragmentSet())
            showCurrentFragment();
    }

    @Override
    protected void onDetachedFromWindow() {
        DEBUG.log(this, "DETACHED FROM WINDOW");

        super.onDetachedFromWindow();

        if (transactionRunnable != null) {
            // Stops a pending commit from running after the view has left the window.
            transactionRunnable.cancel();
        }
    }

    private boolean fragmentSet() {
        return activity.getSupportFragmentManager().findFragmentById(CONTENT_RESOURCE) != null;
    }

    private void handleNonSelectableItem(long id) {
        GuideMenuItem item = menuItemsPersistence.getItem(id);
        if (item != null) {
            final String url = item.getUrl();
            // Handle YouTube special link
            if (IntentUtils.shouldLaunchWithYoutubeApp(this.getContext(), item) &&
                    IntentUtils.launchWithYoutubeApp(this.getContext(), item)) {
                // nothing to do here - it's done in the `if` statement
            } else if (IntentUtils.shouldLaunchWithGooglePlusApp(item)) {
                IntentUtils.launchWithGooglePlusApp(this.getContext(), item);
            } else {
                launchDefaultBehavior(url);
            }
        }
    }

    private void launchDefaultBehavior(String url) {
        try {
            UriLauncher.launch(url, getContext());
        } catch (Exception ex) {
            // Any failure to launch the URL is shown as a "not supported" toast rather than
            // propagated.
            Toast.makeText(getContext(), Build.getStringModNotSupported(getContext()), Toast.LENGTH_LONG).show();
        }
    }

    private boolean isSelectable(long id) {
        boolean selectable;

        GuideMenuItem item = menuItemsPersistence.getItem(id);
        // Unknown ids and YouTube or Google Plus links are never selectable. Otherwise an item is
        // selectable only if its URL resolves to a fragment.
        if (item == null || IntentUtils.shouldLaunchWithYoutubeApp(getContext(), item) ||
                IntentUtils.shouldLaunchWithGooglePlusApp(item)) {
            selectable = false;
        } else {
            String url = item.getUrl();
            selectable = FragmentResolver.canResolve(url, this.getContext());
        }

        return selectable;
    }

    private void showCurrentFragment() {
        GuideMenuItem currentItem = menuItemsPersistence.getCurrentItem();
        // With no current item, id 0 is used. If no item has that id, the commit shows a
        // placeholder.
        long currentItemId = currentItem != null ? currentItem.getId() : 0;
        setFragment(currentItemId);
    }

    private void setFragment(long itemId) {
        DEBUG.log(this, "SET FRAGMENT: " + itemId);

        transactionRunnable = new CommitTransaction(itemId);
        // Posting with a delay defers the fragment transaction to a later message, and the 251 ms
        // title refresh is queued to run after it.
        postDelayed(transactionRunnable, 250);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.refresh();
            }
        }, 251);

        trackEvent(itemId);
    }

    private void trackEvent(long id) {
        // The type and purpose come from the persisted current item, while the reported id is the
        // argument.
        GuideMenuItem currentItem = menuItemsPersistence.getCurrentItem();
        String menuItemType = "";
        String menuItemPurpose = "";
        if (currentItem != null) {
            menuItemPurpose = currentItem.getPurpose();
            try {
                GuideUri guideUri = new GuideUriParser(currentItem.getUrl(), getContext()).parse();
                // The name of the last module segment in the parsed guide URI becomes the menu
                // item type. A parse failure leaves the type empty.
                final GuideUri.Segment last = guideUri.modules[guideUri.modules.length - 1];
                menuItemType = last.getName();
            } catch (GuideUriParser.ParseException e) {
                e.printStackTrace();
            }
        }
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("GuideMenuItemLaunch")
                .addProperty("menuitem_id", id)
                .addProperty("menuitem_type", menuItemType)
                .addProperty("menuitem_purpose", menuItemPurpose)
                .addProperty("guide_id", guideId)
                .build()
        );
    }

    /**
     * Rolling debug log of the last LOG_LIMIT messages. Each message is prefixed with the view
     * instance, and the oldest entries are dropped from the front.
     */
    private static class TransactionDebug {
        private static final int LOG_LIMIT = 20;

        private final List<String> cache = new ArrayList<>();

        void log(ContainerView instance, String message) {
            cache.add(instance + ": " + message);

            while (cache.size() > LOG_LIMIT) {
                cache.remove(0);
            }
        }

        @Override
        public String toString() {
            return cache.toString();
        }
    }

    /**
     * Deferred fragment replacement for one menu item id. It can be cancelled any time before it
     * runs.
     */
    private class CommitTransaction implements Runnable {
        private final long itemId;
        private boolean cancelled = false;

        private CommitTransaction(long itemId) {
            this.itemId = itemId;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            DEBUG.log(ContainerView.this, "COMMIT FRAGMENT: " + itemId + ", CANCELLED: " + cancelled);

            // A cancelled run still logs, so the debug trail shows that it was skipped.
            if (cancelled)
                return;

            GuideMenuItem item = menuItemsPersistence.getItem(itemId);

            Fragment fragment;

            if (item == null) {
                // No menu item for this id: show a placeholder instead
                fragment = PlaceholderFragment.create((int) guideId);
            } else {
                // The fragment is built from the item's URL for this guide; the guide id is
                // narrowed to int.
                fragment = FragmentResolver.resolve(item.getUrl(), getContext(), (int) guideId);
            }

            FragmentTransaction transaction = activity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fade_in_fast, R.anim.fade_out_fast)
                    .replace(CONTENT_RESOURCE, fragment);
            try {
                // commit() throws IllegalStateException when the activity state has already been
                // saved. The exception is logged together with the recent transaction trail
                // instead of crashing.
                transaction.commit();
            } catch (IllegalStateException e) {
                Crashlytics.setString("TRANSACTION DEBUG", DEBUG.toString());
                Crashlytics.logException(e);
            }
        }
    }

}
