/*
 * Row that shows a count of further tracks and, when tapped, opens a dialog of tracks for the
 * current guide and item. It expects child views with the ids text and icon, and a DetailsContext
 * whose base context is a FragmentActivity.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.app.activity.guide.details.DetailsContext;
import com.sydato.android.appcore.R;

public class TrackOverflowView extends LinearLayout implements View.OnClickListener {

    private TextView textView;

    /**
     * Needs onFinishInflate to have run, since textView is set there; count fills the MORE_TRACKS
     * format string.
     */
    public void setNumMoreTracks(int count) {
        String text = getContext().getString(R.string.MORE_TRACKS, count);
        textView.setText(text);
    }

    @Override
    public void onClick(View v) {
        DetailsContext context = (DetailsContext) getContext();
        FragmentActivity activity = (FragmentActivity) context.getBaseContext();
        // Keyed by the guide id and the details item's id; the dialog is shown under the "TRACKS
        // DIALOG" tag.
        TracksDialog.create(context.guide.getId(), context.getId()).
                show(activity.getSupportFragmentManager(), "TRACKS DIALOG");
    }

    public TrackOverflowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.text);
        ImageView iconView = (ImageView) findViewById(R.id.icon);
        // Tints the icon by multiplying its pixels with a fixed opaque color.
        iconView.setColorFilter(0xffcccccc, PorterDuff.Mode.MULTIPLY);
    }
}
