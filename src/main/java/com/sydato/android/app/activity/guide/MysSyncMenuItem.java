/*
 * Menu entry for schedule syncing of one guide. It appears only when the guide's options enable
 * syncing. Its title and enabled state follow the setup state, which is read again on every
 * getMenuItem call, and choosing it calls MysSyncer.sync().
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;
import android.support.v4.view.MenuItemCompat;

import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.activity.menu.MenuItemDescriptor;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.MysSyncer;
import com.sydato.android.persistence.GuideOptionPersistence;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.Persistence;

public class MysSyncMenuItem implements MenuItemDescriptor {

  private final GuideOptionPersistence guideOptionPersistence;
  private final MysSyncer mysSyncer;
  /**
   * Built from the application instance rather than from the activity.
   */
  private final MysSessionState mysSessionState = new MysSessionState(GuidebookApplication.INSTANCE);

  public MysSyncMenuItem(Activity activity, long guideId) {
    guideOptionPersistence = Persistence.GUIDE_OPTION_PERSISTENCE.get(guideId);
    mysSyncer = new MysSyncer(activity, guideId);
  }

  @Override
  public MenuItem getMenuItem() {
    MenuItem menuItem = null;

    if (guideOptionPersistence.mysSyncing()) {
      int state = mysSessionState.getSetupState();
      // Passes no icon (0) and never shows as an action. Example: SYNCING gives the title
      // MYS_SYNCING on a disabled entry, while NOT_SETUP gives SETUP_SCHEDULE_SYNC on an enabled
      // one.
      menuItem = new MenuItem(R.id.sync, title(state), 0, MenuItemCompat.SHOW_AS_ACTION_NEVER, enabled(state));
    }

    return menuItem;
  }

  // Setup states as reported by MysSessionState.getSetupState()
  private static int title(int state) {
    // Complete and not set up show actionable titles; syncing shows syncing, and any other value
    // shows setting up.
    return state == MysSessionState.SETUP_COMPLETE ?
        R.string.SYNC_MY_PLANNER : state == MysSessionState.NOT_SETUP ?
            R.string.SETUP_SCHEDULE_SYNC : state == MysSessionState.SYNCING ?
                R.string.MYS_SYNCING : R.string.SETTING_UP;
  }

  /**
   * Any state other than SETUP_COMPLETE or NOT_SETUP, such as SYNCING, leaves the entry disabled.
   */
  private static boolean enabled(int state) {
    return state == MysSessionState.SETUP_COMPLETE || state == MysSessionState.NOT_SETUP;
  }

  @Override
  public void action() {
    mysSyncer.sync();
  }

}
