/*
 * Lays a progress bar, inflated from a layout resource, over a window's content view and removes
 * it again. show sets the two fields together and hide clears them together, so the bar is
 * attached at most once at a time. setProgress has no effect while the bar is not shown.
 */
package com.sydato.android.ui.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.sydato.android.appcore.R;

public class UpdateProgressBar {
    private ViewGroup container;
    private ProgressBar progress;

    public void show(Window window) {
        // A repeated show before hide does nothing, which keeps a second bar from being stacked on
        // the first.
        if (this.container == null && this.progress == null) {
            this.container = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            // Inflates without attaching, so the bar is added once, explicitly, on the next line.
            this.progress = (ProgressBar)LayoutInflater.from(container.getContext()).inflate(
                    R.layout.view_update_progress_bar, this.container, false);
            this.container.addView(this.progress);
        }
    }

    public void hide() {
        if (this.container != null && this.progress != null) {
            this.container.removeView(this.progress);
            this.container = null;
            this.progress = null;
        }
    }

    public void setProgress(int progress, int max) {
        if (this.progress != null) {
            // Sets max before progress, because ProgressBar clamps progress to the current max;
            // with an old max of 100, a call of (150, 200) would otherwise keep 100.
            this.progress.setMax(max);
            this.progress.setProgress(progress);
        }
    }
}
