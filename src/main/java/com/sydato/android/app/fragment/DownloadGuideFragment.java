/*
 * Downloads a guide and opens it. The guide is either a public one picked by numeric id or a
 * private one unlocked with a redeem code. onCreate queues DownloadPublic when a guide id is
 * given, DownloadPrivate when only a redeem code is given, and otherwise asks for a code; the
 * view's redeem action queues further DownloadPrivate tasks. Both tasks follow the Download
 * template: resolve the id, handle a copy already installed, start a tracked analytics session,
 * build the save and pass it to the inherited save. The state field is shared by the tasks and
 * showState, so a rebuilt view returns to the right screen.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.network.DownloadGuide;
import com.sydato.android.network.GuideDownloadBuilder;
import com.sydato.android.network.GuideSaver;
import com.sydato.android.network.PrivateGuideDownloadBuilder;
import com.sydato.android.network.PublicGuideDownloadBuilder;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.TrackedSessionManager;
import com.sydato.android.ui.view.DownloadGuideFragmentView;
import com.sydato.android.ui.view.SaveGuideFragmentView;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class DownloadGuideFragment extends SaveGuideFragment {
    /**
     * Screen states replayed by showState. NONE leaves the layout as inflated, REDEEM shows code
     * entry and SAVING shows save progress; REDEEM also makes createDownloadEvent report "code" as
     * the download method.
     */
    private static final int NONE = 0;
    private static final int REDEEM = 1;
    private static final int SAVING = 2;

    private int guideId = -1;
    private String redeemCode;
    private int state = NONE;
    private String launchString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the queued task and the state field across activity
        // recreation, and onCreateView redraws from state.
        setRetainInstance(true);

        if (getArguments() != null) {
            guideId = getArguments().getInt("guideId", -1);
            redeemCode = getArguments().getString("redeemCode");
            launchString = getArguments().getString("LAUNCH_URI");
        }

        // A guide id takes priority over a redeem code. With neither, only the state is set, and
        // onCreateView shows the redeem screen.
        if (hasGuideId()) {
            new DownloadPublic().queue();
        } else if (hasRedeemCode()) {
            new DownloadPrivate(redeemCode).queue();
        } else {
            state = REDEEM;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs on every view creation, so a view rebuilt mid-download goes back to the redeem or
        // saving screen last recorded in state.
        showState(getFragmentView());
        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_download_guide;
    }

    @Override
    protected SaveGuideFragmentView getView(View container, boolean embedded) {
        return new DownloadGuideFragmentView(container, embedded) {
            @Override
            protected void onCancel() {
                DownloadGuideFragment.this.getActivity().finish();
            }

            @Override
            protected void onRedeem(String redeemCode) {
                // Each redeem press queues a new private download with the typed code.
                new DownloadPrivate(redeemCode).queue();
            }
        };
    }

    @Override
    protected DownloadGuideFragmentView getFragmentView() {
        return (DownloadGuideFragmentView)super.getFragmentView();
    }

    private String getLaunchString(int guideId) {
        return hasLaunchString() ? launchString : "gb://guide/" + guideId;
    }

    private boolean hasGuideId() {
        return guideId != -1;
    }

    private boolean hasLaunchString() {
        return launchString != null;
    }

    private boolean hasRedeemCode() {
        return redeemCode != null;
    }

    private void showState(DownloadGuideFragmentView view) {
        switch (state) {
            case REDEEM:
                view.showRedeem();
                break;
            case SAVING:
                view.showSaving();
                break;
        }
    }

    /**
     * Queues a GuideDownload event keyed by the id string and drops any pending
     * GuideDownloadViewCancel event. It returns that key, which execute uses to start the tracked
     * session and onPostExecute uses to end it.
     */
    private String createDownloadEvent(int guideId) {
        String downloadMethod = state == REDEEM ? "code" : "scan";
        String guideIdString = String.valueOf(guideId);
        TrackerEvent trackerEvent = new TrackerEventBuilder()
                .setEvent("GuideDownload")
                .addProperty("guide_id", guideIdString)
                .addProperty("download_method", downloadMethod)
                .build();

        AnalyticsTrackerUtil.enqueueTrackingEvent(guideIdString, trackerEvent);
        AnalyticsTrackerUtil.dequeueTrackingEvent("GuideDownloadViewCancel");

        return guideIdString;
    }

    /**
     * getGuideId creates the builder and fetches the guide info, and getGuideSave and overwrite
     * reuse both, so getGuideId must run first, as Download.execute does.
     */
    private class DownloadPrivate extends Download {
        private final String redeemCode;
        private GuideSaver.GuideInfo info;
        private GuideDownloadBuilder builder;

        private DownloadPrivate(String redeemCode) {
            this.redeemCode = redeemCode;
        }

        @Override
        protected void onPreExecute() {
            // Redeem stays disabled from before the base pre-step until after the base post-step,
            // so no second code can be sent while one is in flight.
            getFragmentView().disableRedeem();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute() {
            super.onPostExecute();
            getFragmentView().enableRedeem();
        }

        @Override
        protected boolean overwrite() {
            // An installed preview is replaced by the full guide; an installed full copy is just
            // launched.
            return info.isPreview;
        }

        @Override
        protected int getGuideId() {
            builder = new PrivateGuideDownloadBuilder(redeemCode, getActivity());
            info = builder.getGuideInfo();
            return info.guideId;
        }

        @Override
        protected GuideSaver.GuideSave getGuideSave(int gid) {
            // If the fragment was opened for a specific guide, a code that unlocks a different
            // guide is rejected; execute toasts the message and shows the redeem screen again.
            if (hasGuideId() && gid != guideId) {
                throw new PrivateGuideDownloadBuilder.InvalidRedeemCodeException("Incorrect redeem code.");
            }

            return builder.build(info);
        }
    }

    /**
     * If the base run throws PrivateGuideException, state becomes REDEEM and the user is asked for
     * a code. Because guideId stays set, DownloadPrivate then accepts only a code for that same
     * guide.
     */
    private class DownloadPublic extends Download {
        @Override
        protected Integer execute() throws Cancelled {
            try {
                super.execute();
            } catch (PublicGuideDownloadBuilder.PrivateGuideException e) {
                state = REDEEM;
                getFragmentView().showRedeem();
            }

            return getGuideId();
        }

        @Override
        protected int getGuideId() {
            return guideId;
        }

        @Override
        protected GuideSaver.GuideSave getGuideSave(int guideId) {
            return new PublicGuideDownloadBuilder(guideId, getActivity()).build();
        }
    }

    /**
     * execute runs its steps in this order: show loading, resolve the id, deal with an existing
     * copy, start tracking, build the save, switch to the saving screen, and save. Subclasses
     * supply getGuideId and getGuideSave and may override overwrite.
     */
    private abstract class Download extends Task<Integer> {
        @Override
        protected Integer execute() throws Cancelled {
            int guideId = -1;
            try {
                getFragmentView().showLoading();

                guideId = getGuideId();

                // A known guide that is not to be overwritten ends the task: a downloaded copy is
                // launched, and otherwise the activity is closed.
                if (alreadyExists(guideId)) {
                    if (!overwrite()) {
                        if (GuideSet.get().getDownloadedWithId(guideId) != null) {
                            launch(getLaunchString(guideId));
                        } else {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        return guideId;
                    }

                    Guide guide = GuideSet.get().getDownloadedWithId(guideId);

                    // Before overwriting, the fragment's cancel runs, then any download of the old
                    // copy is stopped and its bundle deleted.
                    DownloadGuideFragment.this.cancel();
                    if (guide != null) {
                        DownloadGuide.cancel(guide.getProductIdentifier());
                        GuideBundle.deleteGuide(guide.getProductIdentifier(), getActivity());
                    }
                }

                TrackedSessionManager.getInstance(null).startSession(createDownloadEvent(guideId));

                GuideSaver.GuideSave save = getGuideSave(guideId);

                // state is set before the view switches, so a view recreated during the save shows
                // the saving screen.
                state = SAVING;
                getFragmentView().showSaving();

                save(save, getLaunchString(save.guideInfo.guideId));

            } catch (GuideDownloadBuilder.BuildDownloadError e) {
                // A build error is final: it is toasted and the activity closed. A bad redeem code
                // instead leaves the user on the redeem screen to try again.
                toast("Download error: " + e.getMessage());

                if (getActivity() != null) {
                    getActivity().finish();
                }
            } catch (PrivateGuideDownloadBuilder.InvalidRedeemCodeException e) {
                toast(e.getMessage());
                getFragmentView().showRedeem();
            }
            return guideId;
        }

        @Override
        protected void onPostExecute() {
            // The result is the id that execute returned, -1 if resolving the id threw. The
            // session is ended under that id whenever the result is non-null.
            Integer guideId = getResult();

            if (guideId != null) {
                TrackedSessionManager.getInstance(null).endSession(String.valueOf(guideId));
            }

            super.onPostExecute();
        }

        private boolean alreadyExists(int guideId) {
            return GuideSet.get().contains(guideId);
        }

        protected boolean overwrite() {
            return false;
        }

        protected abstract int getGuideId();
        protected abstract GuideSaver.GuideSave getGuideSave(int guideId);
    }
}
