/*
 * Share entry for module screens with a fixed, always-visible share icon; subclasses still supply
 * the content through getShareable.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;
import android.support.v4.view.MenuItemCompat;

import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.appcore.R;

public abstract class ShareModuleMenuItem extends ShareMenuItem {

  protected ShareModuleMenuItem(Activity activity) {
    super(activity);
  }

  @Override
  public MenuItem getMenuItem() {
    return new MenuItem(R.id.share, R.string.SHARE, R.drawable.ic_action_share, MenuItemCompat.SHOW_AS_ACTION_ALWAYS, true);
  }

}
