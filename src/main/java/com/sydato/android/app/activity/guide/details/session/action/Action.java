/*
 * Toggles one session in the user's schedule from a SessionActionView: run either removes the
 * session or starts the add flow, then refreshes the view. The add flow may pass through a
 * schedule conflict dialog and then an alert-choice context menu, and it ends in
 * onUserFinishAdding. That method calls ScheduleUtil.setAlarm with the chosen alertValue and
 * resets it. alertValue is the state shared between the menu callback and that finish step.
 * Subclasses override onUserFinishAdding and handleActivityResult to insert a sign-in step before
 * it.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.app.fragment.ScheduleConflictDialogFragment;
import com.sydato.android.app.fragment.YesNoDialogFragment;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.ui.view.ContextMenuMethods;
import com.sydato.android.util.ScheduleUtil;

import java.util.List;

import org.joda.time.LocalDateTime;

/**
 * Class to add events to a user's itinerary.
 * Adding may show a schedule conflict dialog and
 * a context menu to choose an alert before the
 * session is added.
 */
public class Action {

    protected final SessionActionView view;
    protected final SessionDetailsContext context;
    protected final FragmentActivity activity;
    /**
     * A value of -1 makes onUserFinishAdding skip adding. Any other value, including the default
     * 0, is passed to ScheduleUtil.setAlarm.
     */
    protected int alertValue = 0;

    /**
     * This flag is fixed at construction, so every call to run on the same instance takes the same
     * branch.
     */
    private final boolean added;

    protected Action(SessionActionView view, boolean added) {
        this.view = view;
        // The view must be inflated with a SessionDetailsContext whose base context is a
        // FragmentActivity, or these casts throw.
        this.context = (SessionDetailsContext) this.view.getContext();
        this.activity = (FragmentActivity) this.context.getBaseContext();
        this.added = added;
    }

    public void run() {
        if (added) {
            remove();
        } else {
            add();
        }

        // Refresh the session view.
        view.refresh();
    }

    /**
     * This gets called when there are no more dialog boxes to
     * show or a context menu entry has been clicked.
     */
    protected void onUserFinishAdding() {

        if(alertValue != -1) {
            setAlarmAndAdd(alertValue);
        }
        // The value is reset so that a later add does not reuse an earlier menu choice.
        alertValue = 0;
    }

    protected void onContextItemSelected(MenuItem item) {
        // The choice is stored before finishing so that onUserFinishAdding, or a subclass version
        // that defers to sign-in, can read it later.
        alertValue = ContextMenuMethods.getAlertValue(item);
        onUserFinishAdding();
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Default behavior does nothing.
    }

    private void add() {
        boolean showDialogs = showAddSessionDialogs();
        if(!showDialogs){
            // Nothing needs asking here, so the flow finishes at once with the current alertValue,
            // normally 0.
            onUserFinishAdding();
        }
    }

    private void remove() {
        ScheduleUtil.removeSchedule(context, context.session, context.guide.getProductIdentifier());
    }

    /**
     * Logic to show the correct dialogs to initialize adding this
     * session to itinerary.
     * @return   {@code true} if a dialog or context menu was shown
     */
    private boolean showAddSessionDialogs() {
        final boolean showDialogs;
        List<GuideEvent> conflicts = ScheduleUtil.getMyScheduleConflict(context, context.session, context.guide);
        // Conflicts are checked first. The alert menu can only appear after the user accepts the
        // conflict dialog.
        if(conflicts.size() > 0) {
            showDialogs = true;
            showConflictDialog(conflicts);
        } else if(shouldShowContextMenu()) {
            showDialogs = true;
            showContextMenu();
        } else {
            showDialogs = false;
        }
        return showDialogs;
    }

    private void showConflictDialog(List<GuideEvent> conflicts) {
        final ScheduleConflictDialogFragment dialogFragment = new ScheduleConflictDialogFragment();
        final YesNoDialogFragment.YesNoListener dialogListener = new YesNoDialogFragment.YesNoListener() {
            @Override
            public void onPositive() {
                if(shouldShowContextMenu()) {
                    showContextMenu();
                } else {
                    Action.this.onUserFinishAdding();
                    // This second refresh is needed because the refresh in run happened before the
                    // dialog was answered. The menu branch finishes later, through
                    // onContextItemSelected.
                    view.refresh();
                }
                dialogFragment.dismiss();
            }

            @Override
            public void onNegative() {
                // Declining leaves the schedule and alertValue unchanged.
                dialogFragment.dismiss();
            }
        };

        dialogFragment.setListener(dialogListener);
        dialogFragment.setAddingMultipleEvents(false);
        dialogFragment.setGuideEvents(conflicts);
        // The fragment is retained across configuration changes, so its listener survives a
        // rotation.
        dialogFragment.setRetainInstance(true);
        dialogFragment.show(activity.getSupportFragmentManager(), "FRAGMENT_SCHEDULE_CONFLICT");
    }

    private void showContextMenu() {
        activity.registerForContextMenu(view);
        view.showContextMenu();
    }

    private boolean shouldShowContextMenu() {
        // Only sessions that start in the future get the alert menu. For example, a start of 10:00
        // checked at 9:00 compares greater than 0. A session that has already started is added
        // without the menu.
        return context.session.getLocalStartTime().compareTo(LocalDateTime.now()) > 0;
    }

    private void setAlarmAndAdd(int alertValue) {
        ScheduleUtil.setAlarm(alertValue, context.session, new GuideGuideProvider(context.guide), this.context);
    }
}
