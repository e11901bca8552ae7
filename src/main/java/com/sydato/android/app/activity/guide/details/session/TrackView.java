/*
 * A clickable row that shows one guide track's name and tints its icon with the track's color.
 * Tapping it opens the schedule screen for that track and then notifies an optional listener. The
 * icon and name children are looked up in onFinishInflate, so bind works only after inflation from
 * a layout that contains both ids.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuideTrack;

public class TrackView extends RelativeLayout implements View.OnClickListener {

    private TextView nameView;

    private ImageView iconView;
    private GuideTrack track;
    private Listener listener;

    // Falls back to 0 when the track's hex value can't be parsed
    private static int getColor(GuideTrack track) {
        // Zero is the fallback color, and bind applies it through the MULTIPLY filter like any
        // other color.
        int color = 0;
        try {
            // Any exception from parsing is caught, such as a value in a form Color.parseColor
            // rejects, so binding never fails on bad color data.
            color = Color.parseColor(track.getHexValue());
        } catch (Exception e) {
        }
        return color;
    }

    public void bind(GuideTrack track) {
        this.track = track;

        int color = getColor(track);
        nameView.setText(track.getName());
        iconView.setColorFilter(null);
        iconView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The schedule screen is started before the listener hears of the click, so a listener
        // such as TracksDialog can dismiss itself right after navigation begins.
        ScheduleActivity.start(getContext(), this.track);

        if (this.listener != null) {
           this.listener.onClick(this.track);
        }
    }

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The row handles its own clicks, so a tap anywhere on it reaches onClick.
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.icon);
        nameView = (TextView) findViewById(R.id.name);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width size is kept but its mode is set to UNSPECIFIED, so the children may measure
        // wider than the parent offers.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface Listener {
        void onClick(GuideTrack track);
    }
}
