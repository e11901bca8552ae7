/*
 * Base activity for guide screens. onCreate reads the Guide from the intent extras, exposes its id
 * and product identifier to subclasses and tags crash reports with the id, and onPostCreate
 * attaches GuideUpdateView.
 */
package com.sydato.android.app.activity.guide;

import android.os.Bundle;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.Guide;

public class GuideActivity extends ObservableActivity {

  public long guideId;
  public String productIdentifier;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Guide guide = new GuideParams(getIntent().getExtras()).getGuide();
    guideId = guide.getGuideId();
    productIdentifier = guide.getProductIdentifier();
    CrashlyticsUtil.setKeyGuideId(guide.getGuideId());
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Runs in onPostCreate, so the onCreate of any subclass has already finished.
    GuideUpdateView.apply(this);
  }

}
