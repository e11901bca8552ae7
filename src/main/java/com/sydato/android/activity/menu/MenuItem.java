package com.sydato.android.activity.menu;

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
   * No icon, showAsAction 0 and enabled.
   */
  public MenuItem(int itemId, int titleRes) {

    this.itemId = itemId;
    this.titleRes = titleRes;
    this.iconRes = 0;
    this.showAsAction = 0;
    this.enabled = true;
  }
}
