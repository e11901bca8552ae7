/*
 * "Check for updates" entry for one guide. Choosing it runs an explicit update through
 * GuideActivityUpdater, unlike the implicit update that GuideUpdateView starts on each resume.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;

import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.activity.menu.MenuItemDescriptor;
import com.sydato.android.appcore.R;
import com.sydato.android.messaging.GuideActivityUpdater;

public class UpdateGuideMenuItem implements MenuItemDescriptor {

  private final GuideActivityUpdater updater;

  public UpdateGuideMenuItem(Activity activity, long guideId) {
    this.updater = new GuideActivityUpdater(activity, guideId);
  }

  @Override
  public MenuItem getMenuItem() {
    return new MenuItem(R.id.update, R.string.UPDATES_CHECK_FOR);
  }

  @Override
  public void action() {
    updater.updateExplicit();
  }

}
