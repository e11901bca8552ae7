/*
 * Base for share entries: the constructor creates a Sharer for the activity, and action() passes
 * it whatever getShareable returns, so subclasses supply only the menu item and the content.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;

import com.sydato.android.activity.menu.MenuItemDescriptor;
import com.sydato.android.controller.Sharer;

public abstract class ShareMenuItem implements MenuItemDescriptor {

  protected final Activity activity;
  private final Sharer sharer;

  @Override
  public void action() {
    sharer.share(getShareable());
  }

  protected ShareMenuItem(Activity activity) {
    this.activity = activity;
    this.sharer = new Sharer(activity);
  }

  protected abstract Sharer.Shareable getShareable();

}
