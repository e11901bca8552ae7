/*
 * Drives a save screen that switches between a loading indicator and a save-progress panel, and
 * passes download size and progress events on to that panel. Setting the save and switching panels
 * are both posted to the root view's queue, so they run later on the UI thread in the order they
 * were posted. The event handlers update the panel directly. The posted ShowView runnables share
 * the showing field, so each switch fades the old panel out and fades the new one in only once.
 */
package com.sydato.android.ui.view;

import android.view.View;

import com.sydato.android.appcore.R;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.network.GuideSaver;

public class SaveGuideFragmentView {
    private final View view;
    private final FadeView loadingView;
    private final SaveView saveView;
    /**
     * The panel currently shown, or null before the first ShowView runs; it is read and written
     * only inside posted runnables.
     */
    private FadeView showing;

    public void onEventMainThread(GuideSizeReceived event) {
        // matches is false until a posted SetSave has run, so size or progress events that arrive
        // earlier are dropped.
        if (saveView.matches(event)) {
            saveView.setSize(event.size);
        }
    }

    public void onEventMainThread(GuideSaveProgress event) {
        if (saveView.matches(event)) {
            saveView.setDownloaded(event.downloaded);
        }
    }

    public void setSave(GuideSaver.GuideSave save) {
        post(new SetSave(save));
    }

    public void showLoading() {
        postShow(loadingView);
    }

    public void showSaving() {
        postShow(saveView);
    }

    /**
     * With saving true the save panel is queued to show; otherwise nothing is shown until
     * showLoading or showSaving is called.
     */
    public SaveGuideFragmentView(View view, boolean saving) {
        this.view = view;
        saveView = initSaveView(view);
        loadingView = initLoading(view);
        if (saving) {
            showSaving();
        }
    }

    public void setListener(SaveView.Listener listener) {
        saveView.setListener(listener);
    }

    protected void postShow(FadeView view) {
        post(new ShowView(view));
    }

    private class SetSave implements Runnable {
        private final GuideSaver.GuideSave save;

        @Override public void run() {
            saveView.setSave(save);
        }

        private SetSave(GuideSaver.GuideSave save) {
            this.save = save;
        }
    }

    private class ShowView implements Runnable {
        private final FadeView view;

        @Override public void run() {
            show(view);
        }

        private void show(FadeView view) {
            // Example: loading is showing and show(saveView) runs, so loading fades out, saveView
            // fades in and showing becomes saveView; a second show(saveView) does neither.
            if (showing != null && showing != view) {
                showing.fadeOut();
            }
            if (showing == null || showing != view) {
                view.fadeIn();
            }
            showing = view;
        }

        private ShowView(FadeView view) {
            this.view = view;
        }
    }

    private SaveView initSaveView(View view) {
        return new SaveView(view.findViewById(R.id.progress_container));
    }

    private FadeView initLoading(View view) {
        return new FadeView(view.findViewById(R.id.loading));
    }

    /**
     * View.post runs the runnable later on the UI thread, even when called from that thread.
     */
    private void post(Runnable runnable) {
        view.post(runnable);
    }
}
