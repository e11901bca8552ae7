/*
 * Base layout for the session action control. After inflation it finds its main and status text
 * views and their progress indicators, and show() then copies a ViewModel onto them. The inflating
 * context must be a SessionDetailsContext that is also a ContextWrapper around an
 * ObservableActivity, because both casts below rely on this.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.appcore.R;
import com.sydato.android.util.ApiLevel;

public class SessionActionViewBase extends LinearLayout {

    protected SessionDetailsContext context;
    private View mainProgress;
    private View statusProgress;
    protected final ObservableActivity activity;
    private TextView mainView;
    private TextView statusView;

    /**
     * An icon resource of 0 means no icon, so a null drawable clears any earlier one instead of
     * loading resource 0.
     */
    public void show(ViewModel w) {
        String mainText = w.getMainText();
        this.mainView.setText(mainText);
        int mainIconRes = w.getMainIcon();
        Drawable mainIcon = mainIconRes == 0 ? null : getResources().getDrawable(mainIconRes);
        this.mainView.setCompoundDrawablesWithIntrinsicBounds(mainIcon, null, null, null );

        String statusText = w.getStatusString();
        // Null or empty status text hides the status line entirely rather than leaving a blank
        // row.
        if (TextUtils.isEmpty(statusText)) {
            this.statusView.setVisibility(GONE);
        } else {
            this.statusView.setVisibility(VISIBLE);
            this.statusView.setText(statusText);
        }
        int icon = w.getStatusIcon();
        Drawable statusIcon = icon == 0 ? null : getResources().getDrawable(icon);
        this.statusView.setCompoundDrawablesWithIntrinsicBounds(statusIcon, null, null, null);

        boolean shouldShowProgressIndicator = w.shouldShowProgressIndicator();
        this.mainProgress.setVisibility(shouldShowProgressIndicator ? VISIBLE : GONE);

        boolean shouldShowStatusProgressIndicator = w.shouldShowStatusProgressIndicator();
        this.statusProgress.setVisibility(shouldShowStatusProgressIndicator ? VISIBLE : GONE);
        boolean isEnabled = w.isEnabled();
        setEnabledState(isEnabled);

        // The selected state reflects whether the session is in my schedule
        setSelected(w.added);
    }

    @SuppressWarnings("unused")
    public SessionActionViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException unless the wrapper's base context is an ObservableActivity;
        // subclasses use this activity to register menu and activity-result observers.
        this.activity = (ObservableActivity)((ContextWrapper)context).getBaseContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These ids must exist in the inflated children, because show() uses all four views
        // without null checks.
        statusView = (TextView) findViewById(R.id.text_status);
        statusProgress = findViewById(R.id.stat_progress);
        mainView = (TextView) findViewById(R.id.text);
        mainProgress = findViewById(R.id.text_progress);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        context = (SessionDetailsContext)getContext();
    }

    @SuppressLint("NewApi")
    private void setEnabledState(boolean isEnabled) {
        setEnabled(isEnabled);
        if (ApiLevel.aboveEq(11)) {
            setAlpha(isEnabled ? 1f : .5f);
        } else {
            if (getBackground() != null) {
                getBackground().setAlpha(isEnabled ? 255 : 128);
            }
        }
    }
}
