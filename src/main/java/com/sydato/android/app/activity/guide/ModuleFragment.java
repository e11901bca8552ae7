/*
 * Base fragment for module screens. On attach it reads the guide from the host activity's intent
 * extras and the module id from its own arguments, then turns on its options menu.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;

import com.sydato.android.app.fragment.ObservableFragment;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.Guide;

public class ModuleFragment extends ObservableFragment {

  public long id;
  public long guideId;
  public String productIdentifier;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    GuideParams guideParams = new GuideParams(activity.getIntent().getExtras());
    Guide guide = guideParams.getGuide();
    productIdentifier = guide.getProductIdentifier();
    guideId = guide.getGuideId();
    id = Util.getLong(getArguments(), "id");
    setHasOptionsMenu(true);
  }

}
