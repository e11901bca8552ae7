package com.sydato.android.activity.menu;

import android.support.v4.view.MenuItemCompat;

/**
 * Immutable description of one menu entry. An iconRes of 0 means no icon.
 */
public class MenuItem {

  public final int itemId;
  public final int titleRes;
  public final int iconRes;
  public final int showAsAction;
  public final boolean enabled;

  // MUST ONLY REFERENCE RESOURCE IDs. DO NOT USE STRING LITERALS HERE

  public MenuItem(int itemId, int titleRes, int iconRes, int showAsAction, boolean enabled) {

    this.itemId = itemId;
    this.titleRes = titleRes;
    this.iconRes = iconRes;
    this.showAsAction = showAsAction;
    this.enabled = enabled;
  }

  /**
   * No icon, never shown as an action, and enabled.
   */
  public MenuItem(int itemId, int titleRes) {

    this.itemId = itemId;
    this.titleRes = titleRes;
    this.iconRes = 0;
    this.showAsAction = MenuItemCompat.SHOW_AS_ACTION_NEVER;
    this.enabled = true;
  }
}
