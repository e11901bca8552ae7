/*
 * Wraps a single view so callers can fade it in or out through ViewUtils helpers.
 */
package com.sydato.android.ui.view;

import android.view.View;

import com.sydato.android.util.ViewUtils;

public class FadeView {
    private final View view;

    public void fadeIn() {
        ViewUtils.fadeViewIn(view);
    }

    public void fadeOut() {
        ViewUtils.fadeViewOut(view);
    }

    public FadeView(View view) {
        this.view = view;
    }
}
