/*
 * Builds the web screen's single fragment: a WebFragment that gets this activity's extras and,
 * when the launching intent carries a data URI, that URI's encoded fragment under
 * WebFragment.ENCODED_FRAGMENT.
 */
package com.sydato.android.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.WebFragment;
import com.sydato.android.util.Util;

public class WebActivity extends NoDividerSingleFragmentActivity {

    @Override
    protected Fragment makeFragment() {
        Fragment fragment = new WebFragment();

        Util.transferExtras(this, fragment);

        Uri uri = getIntent().getData();

        if (uri != null) {
            // getEncodedFragment gives the part after '#' without decoding it, or null when the
            // URI has none.
            String encodedFragment = uri.getEncodedFragment();
            Bundle bundle = fragment.getArguments();
            bundle.putString(WebFragment.ENCODED_FRAGMENT, encodedFragment);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

}
