/*
 * Runs the contextual action mode for selecting schedule entries in a ScheduleFragment. The menu
 * offers Add and Remove, each visible only when the adapter reports entries to add or remove.
 * Tapping one passes the adapter's checked entries to the fragment and closes the mode. The
 * adapter given to the constructor is also the one getAdapter hands to the base callback.
 */
package com.sydato.android.controller;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.sydato.android.app.fragment.ScheduleFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.ui.adapter.CheckableAdapter;
import com.sydato.android.ui.adapter.ScheduleCursorAdapter;
import com.sydato.android.ui.view.ModeCallback;

public class ScheduleModeCallback extends ModeCallback {

    private ScheduleCursorAdapter adapter;

    public ScheduleModeCallback(ScheduleFragment scheduleFragment, ScheduleCursorAdapter adapter, String productIdentifier) {
        super(scheduleFragment, productIdentifier);

        this.adapter = adapter;
    }

    /**
     * Returns true only for the two menu items, and both finish the action mode after acting; any
     * other item returns false and leaves the mode open.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean clicked = false;

        int itemId = item.getItemId();

        if (itemId == R.id.option1) {
            ((ScheduleFragment)fragment).addToSchedule(adapter.getCheckedMyScheduleData());
            mode.finish();
            clicked = true;
        }
        else if (itemId == R.id.option2) {
            ((ScheduleFragment)fragment).removeSchedule(fragment.getContext(), adapter.getCheckedMyScheduleData());
            mode.finish();
            clicked = true;
        }

        return clicked;
    }

    @Override
    public void setMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.action_mode_two_item, menu);
        // For example, scheduleToAdd 2 and scheduleToRemove 0 shows only Add; with both at zero,
        // both items are hidden.
        menu.findItem(R.id.option1).setTitle(fragment.getContext().getString(R.string.ADD)).setVisible(adapter.scheduleToAdd > 0);
        menu.findItem(R.id.option2).setTitle(fragment.getContext().getString(R.string.REMOVE)).setVisible(adapter.scheduleToRemove > 0);
    }

    @Override
    protected CheckableAdapter getAdapter() {
        return adapter;
    }
}
