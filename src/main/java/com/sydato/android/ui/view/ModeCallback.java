/*
 * Runs a contextual action mode over a fragment whose list items can be checked. Subclasses supply
 * the menu, the click handling and the adapter. This base class titles the mode with the checked
 * count when it is created and on each prepare. When the mode is destroyed, it releases the
 * fragment's reference to the mode and unchecks every item.
 */
package com.sydato.android.ui.view;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.sydato.android.app.fragment.CheckableFragment;
import com.sydato.android.ui.adapter.CheckableAdapter;

public abstract class ModeCallback implements ActionMode.Callback {

    protected CheckableFragment fragment;
    protected String productIdentifier;

    public ModeCallback(CheckableFragment fragment, String productIdentifier) {
        this.fragment = fragment;
        this.productIdentifier = productIdentifier;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // The activity's inflater is used because the mode's menu is filled here for the first
        // time; returning true lets the mode start.
        MenuInflater inflater = fragment.getActivity().getMenuInflater();
        setMenu(inflater, menu);

        String numSelected = String.valueOf(getAdapter().numChecked());
        actionMode.setTitle(numSelected);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // A stale mode that the fragment no longer holds is left as it is, and false reports that
        // its menu was not changed.
        if(fragment.getActionMode() == actionMode) {
            return updateActionMode(actionMode, menu);
        }
        return false;
    }

    protected boolean updateActionMode(ActionMode actionMode, Menu menu) {
        // Clearing first keeps setMenu from adding its items a second time on each refresh.
        menu.clear();
        setMenu(actionMode.getMenuInflater(), menu);

        String numSelected = String.valueOf(getAdapter().numChecked());
        actionMode.setTitle(numSelected);

        return true;
    }

    @Override
    public abstract boolean onActionItemClicked(ActionMode mode, MenuItem item);

    protected abstract void setMenu(MenuInflater inflater, Menu menu);

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The fragment's reference is cleared only for the mode it still holds, but checks are
        // cleared and the list is redrawn for any destroyed mode.
        if(mode == fragment.getActionMode()) {
            fragment.setActionModeToNull();
        }
        getAdapter().clearChecked();
        getAdapter().notifyDataSetChanged();
    }

    protected abstract CheckableAdapter getAdapter();
}
