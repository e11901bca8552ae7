/*
 * Carries a guide id between screens as Bundle parameters. toBundle writes the id under
 * PARAM_GUIDE_ID and the Bundle constructor reads it back from that key.
 */
package com.sydato.android.model;

import android.os.Bundle;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.Params;
import com.sydato.android.util.Util;

public class GuideParams extends Params {
    public static final String PARAM_GUIDE_ID = "guideId";

    private final int guideId;

    public Guide getGuide() {
        // Looks the guide up again on each call among downloaded guides, so the result depends on
        // what is downloaded at that moment.
        return GuideSet.get().getDownloadedWithId(guideId);
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_GUIDE_ID, guideId);

        return bundle;
    }

    public GuideParams(int guideId) {
        this.guideId = guideId;
    }

    public GuideParams(Bundle bundle) {
        // Reads the key written by toBundle, so a Bundle from toBundle restores the same id.
        this.guideId = Util.getInt(PARAM_GUIDE_ID, bundle);
    }
}
