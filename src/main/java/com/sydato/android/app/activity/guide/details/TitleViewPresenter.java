/*
 * Supplies icon and title pairs for the action bar according to drawer state. Icons are image
 * files from the guide's bundle, looked up with the product identifier resolved once in the
 * constructor. Picasso loads them into an ActionBarIconTarget. When the drawer is open, the theme
 * image (or the packaged logo) is shown with no title. When the drawer is closed or absent, the
 * bundle logo file is shown with the current menu item's name.
 */
package com.sydato.android.app.activity.guide.details;

import android.support.v7.app.ActionBar;

import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.model.TitleViewItem;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.picasso.ActionBarIconTarget;
import com.sydato.android.ui.picasso.PicassoImageSourceFactory;
import com.sydato.android.ui.view.ImageSource;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Provides the action bar icon and title for the current GuideMenuItem / Drawer state.
 */
public class TitleViewPresenter {

    private static final String GUIDE_ICON = "logo.png";
    private static final String GUIDE_THEME = "guide-theme.png";

    /**
     * Fallback for the drawer-open state only; sets the packaged logo resource directly without
     * Picasso.
     */
    private final ImageSource<ActionBar> appIcon = new ImageSource<ActionBar>() {
        @Override
        public void set(ActionBar target) {
            target.setIcon(R.drawable.logo);
        }
    };

    private final BundlePersistence bundlePersistence;
    private final MenuItemsPersistence menuItemsPersistence;
    private final Picasso picasso;
    private final String productIdentifier;

    public TitleViewItem getItemNoDrawer() {
        return getItemDrawerClosed();
    }

    public TitleViewItem getItemDrawerOpen() {
        ImageSource<ActionBar> icon = getBundleIcon(GUIDE_THEME);
        if (icon == null) icon = appIcon;
        return new TitleViewItem(icon, null);
    }

    public TitleViewItem getItemDrawerClosed() {
        // No fallback here: if the bundle has no logo file, the icon is null.
        ImageSource<ActionBar> icon = getBundleIcon(GUIDE_ICON);
        String title = getCurrentItemTitle();
        return new TitleViewItem(icon, title);
    }

    public TitleViewPresenter(BundlePersistence bundlePersistence, MenuItemsPersistence menuItemsPersistence, Picasso picasso, long guideId) {
        this.bundlePersistence = bundlePersistence;
        this.menuItemsPersistence = menuItemsPersistence;
        this.picasso = picasso;
        // Resolved once; every icon lookup uses this stored value.
        this.productIdentifier = Persistence.GUIDE_PERSISTENCE.get(guideId).getProductIdentifier(guideId);
    }

    private ImageSource<ActionBar> getBundleIcon(String image) {
        // A null file means the bundle lacks that image, and the method returns null. Otherwise
        // build wraps the file in a source that loads it when set on an action bar.
        File icon = bundlePersistence.getImageAsFile(productIdentifier, image);
        return icon != null
                ? new PicassoImageSourceFactory<>(picasso, PicassoImageSourceFactory.FILE_LOADER, new PicassoImageSourceFactory.Into<ActionBar>() {
            @Override
            public void into(RequestCreator requestCreator, ActionBar actionBar) {
                // The Picasso request delivers its result to an ActionBarIconTarget built for this
                // action bar.
                requestCreator.into(new ActionBarIconTarget(actionBar));
            }
        }, null).build(icon)
                : null;
    }

    private String getCurrentItemTitle() {
        GuideMenuItem currentItem = menuItemsPersistence.getCurrentItem();
        // Null when no menu item is current, giving an untitled item.
        return currentItem == null ? null : currentItem.getName();
    }
}
