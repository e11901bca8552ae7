package com.sydato.android.model;

import android.support.v7.app.ActionBar;

import com.sydato.android.ui.view.ImageSource;

/**
 * Icon and title for the action bar; either may be null to hide it.
 */
public class TitleViewItem {

    /**
     * Both fields are final, so changing the bar means building a new item.
     */
    public final ImageSource<ActionBar> icon;
    public final String title;

    public TitleViewItem(ImageSource<ActionBar> icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
