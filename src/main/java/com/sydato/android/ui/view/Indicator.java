/*
 * Switches a progress spinner and a check mark found in a given view between three states:
 * working, done, or neither.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sydato.android.appcore.R;

public class Indicator {
    private final ProgressBar progress;
    private final ImageView check;

    public void showCheck() {
        check.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps both widgets' space reserved, so switching states does
        // not shift the layout.
        progress.setVisibility(View.INVISIBLE);
    }

    public void showProgress() {
        check.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    public void hideAll() {
        progress.setVisibility(View.INVISIBLE);
        check.setVisibility(View.INVISIBLE);
    }

    public Indicator(View view) {
        progress = (ProgressBar) view.findViewById(R.id.progress);
        check = (ImageView) view.findViewById(R.id.check);
    }
}
