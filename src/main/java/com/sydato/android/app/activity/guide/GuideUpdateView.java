/*
 * Shows and reacts to background updates of one guide inside a GuideActivity. It registers with
 * the activity's lifecycle observable and the default EventBus. On each resume it sets the update
 * progress bar for the guide's product and asks for an implicit update. Progress events for this
 * guide drive a progress bar. The finished event hides the bar and relaunches the activity. The
 * EventBus registration is dropped in onDestroy.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;
import android.content.Intent;

import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.messaging.GuideActivityUpdater;
import com.sydato.android.messaging.GuideUpdateFinished;
import com.sydato.android.messaging.GuideUpdateProgress;
import com.sydato.android.network.UpdateController;
import com.sydato.android.ui.view.UpdateProgressBar;
import com.sydato.android.util.GuideSet;

import de.greenrobot.event.EventBus;

public class GuideUpdateView {

  public static void apply(GuideActivity activity) {
    new GuideUpdateView(activity, activity.activityObservable, activity.guideId);
  }

  private final ActivityDelegate.Observer activityDelegate = new ActivityDelegate.Observer() {
    @Override
    public void onResume() {
      refresh();
    }

    @Override
    public void onDestroy() {
      EventBus.getDefault().unregister(GuideUpdateView.this);
    }
  };

  private final Activity activity;
  private final GuideActivityUpdater updater;
  private final long guideId;
  private final UpdateProgressBar updateProgressBar = new UpdateProgressBar();

  public GuideUpdateView(Activity activity, ActivityDelegate.Observable activityObservable, long guideId) {
    this.activity = activity;
    updater = new GuideActivityUpdater(activity, guideId);
    this.guideId = guideId;
    activityObservable.register(activityDelegate);
    EventBus.getDefault().register(this);
  }

  public void onEventMainThread(GuideUpdateProgress event) {
    // The guide id is narrowed to int for matching, and events for other guides are ignored.
    if (event.matches((int) guideId)) {
      showUpdateProgress(event.progress, event.total);
    }
  }

  public void onEventMainThread(GuideUpdateFinished event) {
    if (event.matches((int) guideId)) {
      hideUpdateProgress();
      restart();
    }
  }

  private void refresh() {
    String productIdentifier = GuideSet.get().getDownloadedWithId((int) guideId).getProductIdentifier();
    UpdateController.setUpdateProgressBar(activity, productIdentifier);
    updater.updateImplicit();
  }

  private void showUpdateProgress(int progress, int total) {
    updateProgressBar.show(activity.getWindow());
    updateProgressBar.setProgress(progress, total);
  }

  private void hideUpdateProgress() {
    updateProgressBar.hide();
  }

  /**
   * Relaunches the same intent with no animation: overridePendingTransition(0, 0) is called around
   * finish and the NO_ANIMATION flag is added, so the updated guide reloads without a visible
   * transition.
   */
  private void restart() {
    Intent intent = activity.getIntent();
    activity.overridePendingTransition(0, 0);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    activity.finish();
    activity.overridePendingTransition(0, 0);
    activity.startActivity(intent);
  }

}
