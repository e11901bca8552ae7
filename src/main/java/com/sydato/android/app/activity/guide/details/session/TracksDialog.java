/*
 * A title-less dialog with a transparent window that lists the colored tracks of one guide
 * session. create stores the guide and session ids in the fragment arguments, and onCreateView
 * reads them back, loads the event through the guide's persistence session and builds one
 * TrackView per track with Util.setTracks. Each TrackView gets this dialog as its listener, so
 * tapping a track opens its schedule and then closes the dialog through the reference kept by
 * onCreateDialog.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.ScheduleUtil;

import java.util.List;

public class TracksDialog extends DialogFragment implements TrackView.Listener {
    public static TracksDialog create(long guideId, long sessionId) {
        TracksDialog dialog = new TracksDialog();

        Bundle args = new Bundle();
        // The ids travel in the arguments Bundle, which the framework keeps, so onCreateView can
        // still read them after the fragment is re-created.
        args.putLong("guideId", guideId);
        args.putLong("id", sessionId);
        dialog.setArguments(args);

        return dialog;
    }

    private Dialog dialog;

    @Override
    public void onClick(GuideTrack track) {
        // By this point TrackView has already started the schedule screen for the tapped track.
        this.dialog.dismiss();
        this.dialog = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before any content is set, and onCreateDialog runs
        // before the fragment's view is attached to the dialog.
        this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this.dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        long guideId = args.getLong("guideId");
        long id = args.getLong("id");

        GuideEvent event = Persistence.GUIDE_SESSION.get(guideId).getGuideEventDao().load(id);
        List<GuideTrack> tracks = ScheduleUtil.getColoredTracks(event, Persistence.GUIDE_SESSION.get(guideId).getGuideTrackDao());
        // The layout is inflated without attaching it to container, and the result is returned as
        // the fragment's view.
        ViewGroup container2 = (ViewGroup) inflater.inflate(R.layout.view_details_trackdialog, container, false);
        List<TrackView> views = Util.setTracks(inflater, container2, tracks, R.layout.view_details_trackdialog_track);

        for (TrackView view : views) {
            // Each row reports its clicks here, so any track tap dismisses the dialog.
            view.setListener(this);
        }

        return container2;
    }
}
