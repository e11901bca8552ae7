/*
 * Shows a guide's menu one folder at a time, sliding folder views sideways when the user enters a
 * folder or goes back. Each step first stores the new folder in the guide's MenuItemsPersistence,
 * then inflates a fresh view for it. Id 0 gets the root layout; other ids get a folder layout
 * whose back control calls up(). Folder clicks come back through folderListener, and item clicks
 * go to the owner's ItemListener.
 */
package com.sydato.android.app.activity.guide.container.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.ref.WeakReference;

public class MenuView extends FrameLayout {
    private LayoutInflater inflater;
    private MenuItemsPersistence menuItemsPersistence;

    private MenuItemsView menuItemsView;
    private MenuItemsView.ItemListener itemListener;

    /**
     * Returns false without moving when there is no current folder or it has no parent id, leaving
     * the caller to handle it. Otherwise it slides to the parent and returns true.
     */
    public boolean up() {
        final GuideMenuItem currentFolder = menuItemsPersistence.getCurrentFolder();
        final Integer parentFolder = (currentFolder == null) ? null : currentFolder.getParentId();
        if (parentFolder == null) {
            return false;
        }
        upToFolder(parentFolder);
        return true;
    }

    public void refreshItems() {
        if (menuItemsView != null) {
            menuItemsView.refresh();
        }
    }

    /**
     * Needs a folder view to exist already, as onFinishInflate builds one, because menuItemsView
     * is read without a null check. If the folder still matches, only its items are refreshed;
     * otherwise the first child is swapped for a fresh view with no animation.
     */
    public void refreshFolder() {
        final long itemId = getCurrentFolderId();
        if (menuItemsView.getFolderId() == itemId) {
            refreshItems();
        } else {
            final View viewIn = getFolderView(itemId);
            final View viewOut = getChildAt(0);
            if (viewOut != null) {
                removeView(viewOut);
            }
            addView(viewIn);
        }
    }

    public void setItemListener(MenuItemsView.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public MenuView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        setInitialView();
    }

    /**
     * Example at a measured width of 480: the old top view slides from 0 to -480 while the new one
     * enters from 480 to 0.
     */
    private void enterFolder(long itemId) {
        menuItemsPersistence.setCurrentFolder(itemId);
        final View viewIn = getFolderView(itemId);
        final View viewOut = getChildAt(getChildCount() - 1);
        animateOut(viewOut, true);
        animateIn(viewIn, true);
    }

    private void upToFolder(long itemId) {
        menuItemsPersistence.setCurrentFolder(itemId);
        final View viewIn = getFolderView(itemId);
        final View viewOut = getChildAt(getChildCount() - 1);
        // Mirror of enterFolder: the parent enters from -480 and the old view leaves toward 480.
        // viewOut was captured before the add, so calling animateIn first does not change which
        // view leaves.
        animateIn(viewIn, false);
        animateOut(viewOut, false);
    }

    private void animateIn(View view, boolean forward) {
        addView(view);
        int direction = forward ? 1 : -1;
        ObjectAnimator.ofFloat(view, "translationX", getMeasuredWidth() * direction, 0).start();
    }

    private void animateOut(View view, boolean forward) {
        int direction = forward ? -1 : 1;
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, getMeasuredWidth() * direction);
        animator.addListener(new OutListener(view));
        animator.start();
    }

    /**
     * Removes the view from its parent once the slide-out ends. The weak reference keeps the
     * listener from holding the view, and a collected or detached view is skipped.
     */
    private static class OutListener implements Animator.AnimatorListener {

        public void onAnimationStart(Animator animation) {}

        public void onAnimationEnd(Animator animation) {
            final View view = viewRef.get();
            if (view != null) {
                final ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        }

        public void onAnimationCancel(Animator animation) {}

        public void onAnimationRepeat(Animator animation) {}

        private final WeakReference<View> viewRef;

        private OutListener(View view) {
            this.viewRef = new WeakReference<View>(view);
        }
    }

    private void setInitialView() {
        final View view = getCurrentView();
        addView(view);
    }

    private View getCurrentView() {
        final long itemId = getCurrentFolderId();
        return getFolderView(itemId);
    }

    /**
     * A null folder maps to id 0, the root menu.
     */
    private long getCurrentFolderId() {
        final GuideMenuItem folder = menuItemsPersistence.getCurrentFolder();
        return folder == null ? 0 : folder.getId();
    }

    private final OnClickListener backListener = new OnClickListener() {
        public void onClick(View v) {
            up();
        }
    };

    private final MenuItemsView.FolderListener folderListener = new MenuItemsView.FolderListener() {
        public void onFolderClicked(long itemId) {
            enterFolder(itemId);
        }
    };

    /**
     * Each call points menuItemsView at the new view's list, so refreshes act on the latest folder
     * built. The view is not attached here; callers add it.
     */
    private View getFolderView(long folderId) {
        final View view;
        if (folderId == 0) {
            view = inflater.inflate(R.layout.activity_container_menuview_initial, MenuView.this, false);
        } else {
            view = inflater.inflate(R.layout.activity_container_menuview_folder, this, false);
            final View backView = view.findViewById(R.id.back);
            backView.setOnClickListener(backListener);
        }
        menuItemsView = (MenuItemsView) view.findViewById(R.id.menu);
        menuItemsView.setFolderListener(folderListener);
        menuItemsView.setItemListener(internalItemListener);
        return view;
    }

    /**
     * Reads itemListener at click time, so setItemListener may be called before or after folder
     * views exist.
     */
    private final MenuItemsView.ItemListener internalItemListener = new MenuItemsView.ItemListener() {
        public void onItemClicked(long itemId) {
            if (itemListener != null) {
                itemListener.onItemClicked(itemId);
            }
        }
    };

    /**
     * The context must be a ContainerActivity or the cast throws; its guideId picks the menu
     * persistence.
     */
    private void init(Context context) {
        final ContainerActivity activity = (ContainerActivity) context;
        final Long guideId = activity.guideId;
        this.inflater = LayoutInflater.from(context);
        this.menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId);
    }

}
