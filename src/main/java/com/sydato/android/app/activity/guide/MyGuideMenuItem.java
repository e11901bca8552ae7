/*
 * Menu entry that leads back to the guide list. It is null in standalone builds, and choosing it
 * finishes the current activity and starts MainActivity.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;

import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.activity.menu.MenuItemDescriptor;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;

public class MyGuideMenuItem implements MenuItemDescriptor {

    private final Activity activity;

    public MyGuideMenuItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public MenuItem getMenuItem() {
        return Build.isStandalone(activity) ? null :
                new MenuItem(R.id.my_guides, R.string.GUIDE_SELECTOR_TITLE);
    }

    @Override
    public void action() {
        // The current screen is finished, so going back from MainActivity does not return to it.
        activity.finish();
        MainActivity.start(activity);
    }
}
