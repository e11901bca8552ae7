/*
 * Runs one guide download through a GuideSaver and shows its progress in a SaveGuideFragmentView;
 * subclasses supply the layout and the concrete view. save() stores the pending GuideSave, wires
 * the view's delete, cancel and continue buttons, then calls gs.save inline; when that returns it
 * either launches the given URI or shows a toast, then finishes the activity. Toasts and launches
 * are posted through a Handler made in onCreate, so they run on that thread rather than inside
 * save(). The instance is retained, so a recreated view picks up a running save through
 * isSaving(). On failure a cancel analytics event is logged and GuideSaveFailed is posted, and
 * save and gs are cleared on every path.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.network.GuideSaver;
import com.sydato.android.ui.view.SaveGuideFragmentView;
import com.sydato.android.ui.view.SaveView;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.StreamCopier;

import de.greenrobot.event.EventBus;

public abstract class SaveGuideFragment extends Fragment {

    /**
     * Replaced each time onCreateView runs; registered on the EventBus in initView and
     * unregistered in onDestroyView.
     */
    private SaveGuideFragmentView v;

    private GuideSaver gs;

    private Handler uiHandler;

    /**
     * Non-null only while save() is running; isSaving(), initView and cancelTrackGuideDownload all
     * depend on it.
     */
    private GuideSaver.GuideSave save;

    /**
     * Once runInBackground clears it, a successful save shows a toast instead of launching;
     * nothing in this class sets it back to true.
     */
    private boolean launchOnComplete = true;

    /**
     * Stops the saver only if a save is in progress, but always toasts and finishes the activity,
     * so it needs an attached activity even when idle.
     */
    public void cancel() {
        if (isSaving()) {
            gs.cancel();
        }

        toast(getResources().getString(R.string.GUIDE_DOWNLOAD_CANCELLED));
        getActivity().finish();
    }

    public void runInBackground() {
        launchOnComplete = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps save, gs and uiHandler across activity recreation, which is what lets
        // initView re-show a save that is still running.
        setRetainInstance(true);
        // Bound to the looper of the thread running onCreate; post() and toast() deliver work
        // there.
        uiHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View vg = inflater.inflate(getLayout(), container, false);
        v = initView(vg);
        return vg;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in initView; without it the bus would keep delivering to the
        // destroyed view.
        EventBus.getDefault().unregister(v);
        super.onDestroyView();
    }

    protected abstract int getLayout();

    /**
     * Overloads Fragment.getView() with a different signature; the flag is true exactly when a
     * save is in progress.
     */
    protected abstract SaveGuideFragmentView getView(View view, boolean isDeleteEnabled);

    protected void save(GuideSaver.GuideSave newSave, final String launchString) {
        this.save = newSave;

        // A fresh saver per call; cancel() reaches the running one only through this field.
        gs = new GuideSaver(newSave);

        v.showSaving();
        v.setSave(newSave);
        v.setListener(new SaveView.Listener() {

            @Override
            public void onDeleteClicked() {
                cancel();
            }

            @Override
            public void onCancelClicked() {
                cancel();
            }

            @Override
            public void onContinueClicked() {
                getActivity().finish();
            }
        });

        // Reaching the lines after gs.save is treated as success; any of the three caught
        // exceptions skips the launch and the finish.
        try {
            gs.save(getActivity());

            if (launchOnComplete) {
                launch(launchString);
            } else if (getActivity() != null) {
                toast(getActivity().getString(R.string.GUIDE_DOWNLOADED_MESSAGE));
            }

            if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (StreamCopier.CancelException e) {
            // Runs before the finally block clears save, because cancelTrackGuideDownload does
            // nothing once save is null; all three failure paths log and post identically.
            cancelTrackGuideDownload();
            new GuideSaveFailed(save.guideInfo.productIdentifier, save.guideInfo.guideId).post();
        } catch (GuideSaver.GuideSaveError e) {
            cancelTrackGuideDownload();
            new GuideSaveFailed(save.guideInfo.productIdentifier, save.guideInfo.guideId).post();
        } catch (NullPointerException e) {
            cancelTrackGuideDownload();
            new GuideSaveFailed(save.guideInfo.productIdentifier, save.guideInfo.guideId).post();
        } finally {
            // Cleared on every outcome so isSaving() is false afterwards and a later view is not
            // shown as saving.
            this.save = null;
            this.gs = null;
        }
    }

    protected void launch(final String launchString) {
        post(new Runnable() {
            @Override
            public void run() {
                UriLauncher.launch(launchString, getActivity());
            }
        });
    }

    /**
     * Queues the runnable on uiHandler instead of running it now.
     */
    protected void post(Runnable runnable) {
        uiHandler.post(runnable);
    }

    protected void toast(String s) {
        post(new ShowToast(s));
    }

    protected SaveGuideFragmentView getFragmentView() {
        return v;
    }

    private class ShowToast implements Runnable {

        private final String message;

        @Override
        public void run() {
            // The posted toast may run after the fragment has detached.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }

        private ShowToast(String message) {
            this.message = message;
        }
    }

    /**
     * Hands the in-progress save to the new view so a view rebuilt after rotation shows the
     * ongoing download.
     */
    private SaveGuideFragmentView initView(View vg) {
        SaveGuideFragmentView view = getView(vg,
                isSaving());
        if (isSaving()) {
            view.setSave(save);
        }

        EventBus.getDefault().register(view);

        return view;
    }

    private boolean isSaving() {
        return save != null;
    }

    /**
     * Takes the queued tracking event for this guide id and reuses its download_method as the
     * context of a GuideDownloadViewCancel event; with no queued event the context stays empty.
     */
    private void cancelTrackGuideDownload() {
        if (save != null) {
            String method = "";
            String id = String.valueOf(save.guideInfo.guideId);
            TrackerEvent event = AnalyticsTrackerUtil.dequeueTrackingEvent(id);
            if(event != null) method = event.getProperty("download_method");
            AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("GuideDownloadViewCancel")
                .addProperty("context", method)
                .build());
        }
    }

}
