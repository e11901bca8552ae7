/*
 * A strip of track chips for the current session that hides the tracks that don't fit. setTracks
 * adds one view per track, appends an overflow placeholder last and asks OverflowLayout to lay
 * them out, and onOverflow then writes the number of hidden tracks into the placeholder. When
 * attached to a window, the strip loads its tracks from the session and guide held by the
 * SessionDetailsContext that hosts it.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.ui.view.OverflowLayout;
import com.sydato.android.util.ScheduleUtil;

import java.util.Arrays;
import java.util.List;

public class TracksView extends OverflowLayout {
    private final LayoutInflater inflater;

    public void setTracks(List<GuideTrack> tracks) {
        Util.setTracks(this.inflater, this, tracks, R.layout.view_track);
        TrackOverflowView placeholder = (TrackOverflowView) this.inflater.inflate(R.layout.view_track_overflow, this, false);
        // 100 is only a starting count. onOverflow replaces it with the real number of hidden
        // tracks.
        placeholder.setNumMoreTracks(100);
        // The placeholder is added after the track views, so it always sits at the end of the
        // strip.
        addView(placeholder);
        doOverflow();
    }

    public TracksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onOverflow(View placeholder, List<View> onScreen, List<View> offScreen) {
        TrackOverflowView overflowView = (TrackOverflowView) placeholder;
        // For example, with 5 tracks of which 3 fit, offScreen holds 2 views and the placeholder
        // shows 2 more tracks.
        overflowView.setNumMoreTracks(offScreen.size());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor no session exists, so five sample tracks are shown instead.
        if (isInEditMode()) {
            setTracks(Arrays.asList(Util.testTrack("Track 1"), Util.testTrack("Track 2"), Util.testTrack("Track 3"), Util.testTrack("Track 4"), Util.testTrack("Track 5")));

        } else {
            // This cast requires the view to be inflated with a SessionDetailsContext. Any other
            // context throws ClassCastException.
            SessionDetailsContext context = (SessionDetailsContext) this.getContext();

            List<GuideTrack> tracks = ScheduleUtil.getColoredTracks(context.session, Persistence.GUIDE_SESSION.get(context.guide.getId()).getGuideTrackDao());
            setTracks(tracks);
        }
    }
}
