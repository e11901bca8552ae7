/*
 * Guide screen for one module, identified by the "id" intent extra. onCreate adds search, update
 * and sync entries to the menu. onPostCreate sets the action bar icon from the guide's stored
 * images, and Up returns to the guide container.
 */
package com.sydato.android.app.activity.guide;

import android.os.Bundle;
import android.view.MenuItem;

import com.sydato.android.activity.menu.MenuItems;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.picasso.ActionBarIconTarget;
import com.squareup.picasso.Target;

import java.io.File;

public class ModuleActivity extends GuideActivity {

  public long id;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    id = Util.getLong(getIntent(), "id");
    MenuItems.add(
        new SearchGuideMenuItem(this, guideId),
        new UpdateGuideMenuItem(this, guideId),
        new MysSyncMenuItem(this, guideId)
    ).to(menuObservable);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    setIcon();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;

    if (item.getItemId() == android.R.id.home) {
      // Finishes this screen and explicitly starts ContainerActivity for the same guide.
      finish();
      ContainerActivity.start(this, guideId);
      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  /**
   * Tries guide-theme.png first, then logo.png, from the guide's bundle storage.
   */
  private void setIcon() {
    BundlePersistence persistence = Persistence.BUNDLE_PERSISTENCE.get(guideId);
    File icon = persistence.getImageAsFile(productIdentifier, "guide-theme.png");

    if (icon == null) {
      icon = persistence.getImageAsFile(productIdentifier, "logo.png");
    }

    actionBarIconTarget = new ActionBarIconTarget(getSupportActionBar());
    PicassoWithFixedSSL.with(this).load(icon).into(actionBarIconTarget);
  }

  /**
   * Kept in a field because Picasso holds targets only weakly, so a local target could be
   * collected before the image loads.
   */
  private Target actionBarIconTarget;

}
