package com.sydato.android.app.activity;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.DiagnosticsFragment;

/**
 * The diagnostics report, opened by the hidden gesture on the action bar.
 */
public class DiagnosticsActivity extends NoDividerSingleFragmentActivity {

    @Override
    protected Fragment makeFragment() {
        return new DiagnosticsFragment();
    }
}
