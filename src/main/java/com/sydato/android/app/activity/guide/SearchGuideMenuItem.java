/*
 * Always-available search entry; choosing it starts SearchableActivity for the guide given at
 * construction.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;

import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.activity.menu.MenuItemDescriptor;
import com.sydato.android.app.activity.SearchableActivity;
import com.sydato.android.appcore.R;

public class SearchGuideMenuItem implements MenuItemDescriptor {

  private final Activity activity;
  private final long guideId;

  public SearchGuideMenuItem(Activity activity, long guideId) {
    this.activity = activity;
    this.guideId = guideId;
  }

  @Override
  public MenuItem getMenuItem() {
    // Passes no icon or display flags, unlike the notes and share entries, which set an icon and
    // SHOW_AS_ACTION_ALWAYS.
    return new MenuItem(R.id.search, R.string.SEARCH_GUIDE);
  }

  @Override
  public void action() {
    SearchableActivity.start(activity, guideId);
  }

}
