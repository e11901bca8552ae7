package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.DownloadGuideFragment;
import com.sydato.android.util.Util;

/**
 * Downloads a guide by id or redeem code; opened without either, it asks for a code.
 */
public class DownloadGuideActivity extends NoDividerSingleFragmentActivity {

    public static Intent makeIntent(String redeemCode, Context context) {
        return new Intent(context, DownloadGuideActivity.class).putExtra("redeemCode", redeemCode);
    }

    /** The uri is launched once the guide is saved. */
    public static Intent makeIntent(int guideId, String uri, Context context) {
        return new Intent(context, DownloadGuideActivity.class).putExtra("guideId", guideId)
                .putExtra("LAUNCH_URI", uri);
    }

    @Override
    protected Fragment makeFragment() {
        Fragment fragment = new DownloadGuideFragment();
        Util.transferExtras(this, fragment);
        return fragment;
    }
}
